/*
 * Exercises FilterActivity on a 100 x 50 photo that is red above and blue below. The shared invert
 * helper picks pack 6, checks that the grids swap and taps the pack's first curve; EditTest and
 * InstaSquareTest reuse it to get a known result. With module 1 the Save menu writes a timestamped
 * JPEG under InstasquareEditor and starts the share screen. With module 0 Done writes
 * .tempedit/temp.jpg and returns its URI. Storage that cannot be written shows a toast and keeps
 * the screen open.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.jess.ui.TwoWayGridView;
import com.syvotor.photolab.artfilters.edit.FilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

// A pack, then one of its tone curves changes the picture; module 1 saves and shares, module 0 hands
// the picture back as ImageUri
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    String photo;

    @Before
    public void setUp() throws Exception {
        Host.start();
        photo = Host.photo("DCIM/filter.png", 100, 50).getAbsolutePath();
    }

    /**
     * Builds and sets up FilterActivity with the photo path under "image" and the mode under
     * "module".
     */
    static FilterActivity open(String image, int module) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("image", image).putExtra("module", module);
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
    }

    // Pack 6's first curve (filters/pack6_1.acv) turns the composite curve upside down
    static void invert(FilterActivity activity) {
        TwoWayGridView packs = activity.findViewById(R.id.gridview1);
        // Host.items reaches the grid's first child, which holds the item views; eight packs are
        // expected.
        assertEquals(8, Host.items(packs).getChildCount());
        // Index 5 is the sixth tile.
        Host.items(packs).getChildAt(5).performClick();
        TwoWayGridView filters = activity.findViewById(R.id.gridview);
        // Choosing a pack hides the pack grid and shows that pack's filter grid, with one tile per
        // entry of mFilterPack6.
        assertEquals(View.GONE, packs.getVisibility());
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertEquals(AllStaticData.mFilterPack6.length, Host.items(filters).getChildCount());
        Host.items(filters).getChildAt(0).performClick();
    }

    @Test
    public void curveChangesThePictureAndSaveShares() throws Exception {
        FilterActivity activity = open(photo, 1);
        invert(activity);
        Bitmap shown = ((GPUImageView) activity.findViewById(R.id.img)).getGPUImage().getBitmapWithFilterApplied();
        // Worked example: (10, 10) lies in the red rows 0 to 24, and red inverted is cyan; (10,
        // 40) lies in the blue rows 25 to 49, and blue inverted is yellow. The comparison is exact
        // because this bitmap never went through JPEG.
        assertEquals(Color.CYAN, shown.getPixel(10, 10));
        assertEquals(Color.YELLOW, shown.getPixel(10, 40));

        // Back returns from the filter grid to the pack grid.
        activity.findViewById(R.id.ic_back_filter).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridview1).getVisibility());

        // Save needs this folder to exist; without it the last test gets a toast instead.
        new File(Environment.getExternalStorageDirectory(), "InstasquareEditor").mkdirs(); // as Home does
        shadowOf(activity).clickMenuItem(R.id.save);
        Intent share = Host.nextStarted();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        String saved = share.getStringExtra("ImagePath");
        // The name is a date and time: a four-digit year, then two-digit fields, ending in .jpeg.
        assertTrue(saved.matches(".*/InstasquareEditor/\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpeg"));
        int pixel = BitmapFactory.decodeFile(saved).getPixel(10, 10);
        // Loose bounds, since the saved file is a JPEG.
        assertTrue(Color.red(pixel) < 30 && Color.green(pixel) > 225 && Color.blue(pixel) > 225);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moduleZeroHandsThePictureBack() throws Exception {
        FilterActivity activity = open(photo, 0);
        invert(activity);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri uri = Uri.parse(shadowOf(activity).getResultIntent().getStringExtra("ImageUri"));
        // Done writes to .tempedit/temp.jpg under external storage and returns that file's URI.
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".tempedit/temp.jpg").getAbsolutePath(), uri.getPath());
        assertEquals(100, BitmapFactory.decodeFile(uri.getPath()).getWidth());
        assertTrue(activity.isFinishing());
    }

    // No downloads folder for Save, a file where .tempedit should be for Done: both say so and stay
    @Test
    public void fileThatCannotBeOpenedSaysSo() throws Exception {
        // This test makes no InstasquareEditor folder, so Save has nowhere to write.
        FilterActivity activity = open(photo, 1);
        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A plain file named .tempedit keeps a directory of that name from being made.
        new File(Environment.getExternalStorageDirectory(), ".tempedit").createNewFile();
        activity = open(photo, 0);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        // Two toasts: one from Save, one from Done.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }
}
