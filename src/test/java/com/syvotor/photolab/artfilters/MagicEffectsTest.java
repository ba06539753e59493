/*
 * Drives the catalogue screen of Category_latest1 under Robolectric. setUp starts Host and puts a
 * 120 x 80 bitmap into the App, and open() builds the activity with only the module extra. Each
 * test then clicks through the category grid and then the effect grid. The success test checks
 * that the rendered image keeps the App bitmap's 120 x 80 size, and that Save replaces the App's
 * bitmap and finishes the screen. The other two tests stop the server at different points and
 * check the toast text each failure gives, and that the request's dialog no longer shows.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jess.ui.TwoWayGridView;
import com.syvotor.photolab.artfilters.Latest.Category_latest1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

// Categories and effects from the catalogue; an effect uploads the App's image to photomania,
// renders it there and shows the result; Save hands it to the App
@RunWith(RobolectricTestRunner.class)
public class MagicEffectsTest {
    /**
     * The application object, which holds both the bitmap the screen starts from and the one Save
     * puts back.
     */
    App app;

    @Before
    public void setUp() throws Exception {
        Host.start();
        app = (App) RuntimeEnvironment.getApplication();
        // The photo is written at a known size of 120 x 80 and decoded, so the checks after the
        // render and after Save can compare against these same numbers.
        app.setimage(BitmapFactory.decodeFile(Host.photo("DCIM/magic.png", 120, 80).getAbsolutePath()));
    }

    private Category_latest1 open() {
        // Module 1 is the only extra, and the image comes from the App, so open() must run after
        // setUp has set the App's bitmap.
        Intent intent = new Intent(app, Category_latest1.class).putExtra("module", 1);
        // setup() runs create, start and resume, so the screen has begun loading its catalogue
        // when this returns.
        return Robolectric.buildActivity(Category_latest1.class, intent).setup().get();
    }

    @Test
    public void effectRendersAndSaveHandsItToTheApp() throws Exception {
        // Kept to prove, after Save, that the App holds a different Bitmap object from the one set
        // in setUp.
        Bitmap original = app.getimage();
        Category_latest1 activity = open();
        final TwoWayGridView categories = activity.findViewById(R.id.gridview1);
        // The grid has children only once its items exist, and the test expects exactly two
        // categories from the catalogue, so both conditions are checked.
        Host.waitFor("the categories", () -> categories.getChildCount() > 0 && Host.items(categories).getChildCount() == 2);
        final ImageView thumb = (ImageView) Host.items(categories).getChildAt(0).findViewById(R.id.img_theme);
        Host.waitFor("the category image", () -> thumb.getDrawable() != null);

        // Clicking the first category fills the second grid, gridview, with that category's
        // effects.
        Host.items(categories).getChildAt(0).performClick();
        final TwoWayGridView effects = activity.findViewById(R.id.gridview);
        Host.waitFor("the effects of Sketch", () -> effects.getChildCount() > 0 && Host.items(effects).getChildCount() == 2);

        final GPUImageView img = activity.findViewById(R.id.img);
        // The drawable from before the click is the baseline; the wait ends only when the view
        // holds a different drawable object, which happens once the render has come back.
        final Drawable before = img.getDrawable();
        Host.items(effects).getChildAt(1).performClick();
        Host.waitFor("the rendered image", () -> img.getDrawable() != before);
        Bitmap shown = img.getGPUImage().getBitmapWithFilterApplied();
        // The rendered bitmap keeps the 120 x 80 size of the App's input.
        assertEquals(120, shown.getWidth());
        assertEquals(80, shown.getHeight());

        shadowOf(activity).clickMenuItem(R.id.save);
        assertNotSame(original, app.getimage());
        // Save writes the result back into the App with the input's height of 80 and finishes the
        // screen.
        assertEquals(80, app.getimage().getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void catalogueDownSaysSo() throws Exception {
        // The server is stopped before open(), so the catalogue load itself fails and gives this
        // text, unlike the text a failed effect gives in the next test.
        Host.stopServer();
        open();
        Host.waitFor("the toast", () -> "Please check internet connection and try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    // The servers down after the effects came: an effect, then a category, says so and lifts the spinner
    @Test
    public void serverDownAfterTheCategoriesSaysSo() throws Exception {
        Category_latest1 activity = open();
        final TwoWayGridView categories = activity.findViewById(R.id.gridview1);
        Host.waitFor("the categories", () -> categories.getChildCount() > 0 && Host.items(categories).getChildCount() == 2);
        Host.items(categories).getChildAt(0).performClick();
        final TwoWayGridView effects = activity.findViewById(R.id.gridview);
        Host.waitFor("the effects of Sketch", () -> effects.getChildCount() > 0 && Host.items(effects).getChildCount() == 2);

        // The server stops only now, so categories and effects have loaded and the next click
        // makes the first request that fails.
        Host.stopServer();
        Host.items(effects).getChildAt(1).performClick();
        Host.waitFor("the toast", () -> "Check Network Connection and try again !!".equals(ShadowToast.getTextOfLatestToast()));
        // A failure must still dismiss the dialog shown for the request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Back returns from the effects to the categories; the second category then needs a fresh
        // load, which fails with the catalogue's message.
        activity.findViewById(R.id.ic_back_filter).performClick();
        Host.items(categories).getChildAt(1).performClick();
        Host.waitFor("the toast", () -> "Please check internet connection and try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
