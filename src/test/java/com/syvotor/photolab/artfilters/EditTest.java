/*
 * Drives the editor screen against the bitmap held by the App object, which EditActivity shows on
 * creation and which a filter result replaces. The main test checks the shown bitmap, that three
 * tool buttons start their screens with module 1, and that the filter button starts FilterActivity
 * with module 0. It then delivers the filter's result back and checks that it swaps both the App
 * image and the view's image. Save then starts the share screen on a file written under
 * InstasquareEditor, and with no App image the screen toasts and finishes.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.syvotor.photolab.artfilters.Latest.ArtifactActivity_latest;
import com.syvotor.photolab.artfilters.Latest.Category_latest1;
import com.syvotor.photolab.artfilters.Latest.EditActivity;
import com.syvotor.photolab.artfilters.Latest.InstaSquereActivity_latest;
import com.syvotor.photolab.artfilters.edit.FilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// The editor hub opens each tool on the App's image, shows what comes back and saves it
@RunWith(RobolectricTestRunner.class)
public class EditTest {
    /**
     * The running Application cast to App; its image is the state this test and EditActivity
     * share.
     */
    App app;

    @Before
    public void setUp() throws Exception {
        Host.start();
        app = (App) RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks a button and reads the next intent off the shadow application's start queue;
     * getIntExtra defaults to 0, so a missing module extra fails the check for 1.
     */
    private static void assertOpens(EditActivity edit, int button, Class<?> tool) {
        edit.findViewById(button).performClick();
        Intent intent = Host.nextStarted();
        assertEquals(tool.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("module", 0));
    }

    @Test
    public void toolsOpenOnTheAppImageAndSaveShares() throws Exception {
        // A 100 x 50 PNG, red on its top 25 rows and blue below, decoded into the App before the
        // screen is built.
        app.setimage(BitmapFactory.decodeFile(Host.photo("DCIM/edit.png", 100, 50).getAbsolutePath()));
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class).setup();
        EditActivity edit = controller.get();
        ImageView image = edit.findViewById(R.id.image);
        assertSame(app.getimage(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertOpens(edit, R.id.magic, Category_latest1.class);
        assertOpens(edit, R.id.art, ArtifactActivity_latest.class);
        assertOpens(edit, R.id.square, InstaSquereActivity_latest.class);

        // Filter: FilterActivity works on the image written to a file and hands its result back
        edit.findViewById(R.id.filter).performClick();
        Intent filterIntent = Host.nextStarted();
        // The default here is 1, so only an explicit module 0 passes.
        assertEquals(0, filterIntent.getIntExtra("module", 1));
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterIntent).setup().get();
        FilterTest.invert(filter);
        shadowOf(filter).clickMenuItem(R.id.action_done);
        Bitmap before = app.getimage();
        // The result is delivered between pause and resume, as it would arrive while the filter
        // screen sat on top.
        controller.pause();
        shadowOf(edit).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        controller.resume();
        assertNotSame(before, app.getimage());
        int pixel = app.getimage().getPixel(10, 10);
        // Pixel (10, 10) is in the red half; inverting (255, 0, 0) gives about (0, 255, 255), and
        // the loose bounds allow for the temp.jpg file the module 0 result passes through.
        assertTrue(Color.red(pixel) < 30 && Color.green(pixel) > 225);
        assertSame(app.getimage(), ((BitmapDrawable) image.getDrawable()).getBitmap());

        edit.findViewById(R.id.save).performClick();
        Intent share = Host.nextStarted();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        // Saved under the InstasquareEditor folder at the image's full 100-pixel width.
        assertTrue(share.getStringExtra("ImagePath").contains("/InstasquareEditor/"));
        assertEquals(100, BitmapFactory.decodeFile(share.getStringExtra("ImagePath")).getWidth());
    }

    @Test
    public void withoutImageItSaysSoAndCloses() throws Exception {
        app.setimage(null);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Without an image the screen finishes during setup instead of showing anything.
        assertTrue(edit.isFinishing());
        assertEquals("No image to edit", ShadowToast.getTextOfLatestToast());
    }
}
