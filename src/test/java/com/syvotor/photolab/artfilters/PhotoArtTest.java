/*
 * Drives ArtifactActivity and ArtifactActivity_latest under Robolectric. open() writes a 200 x 100
 * photo, starts the screen with its path and module, and waits until the activity's encoded field,
 * a Base64 PNG upload copy, is filled. sent() decodes that field back into a bitmap. showsArt()
 * then compares the displayed image with it, expecting the same width and 30 fewer rows. The tests
 * pick a style from the grid or from the dialog of all styles, then check rotate and save, a
 * stopped server, the latest screen that hands its result to the App, and storage paths blocked by
 * plain files.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.jess.ui.TwoWayGridView;
import com.syvotor.photolab.artfilters.Latest.ArtifactActivity_latest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

// The photo goes to the art server under the chosen style; the image it answers replaces the photo,
// less 20 px at the top and 10 at the bottom
@RunWith(RobolectricTestRunner.class)
public class PhotoArtTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private ArtifactActivity open(int module) throws Exception {
        File photo = Host.photo("DCIM/art.jpg", 200, 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtifactActivity.class)
                .putExtra("image", photo.getAbsolutePath()).putExtra("module", module);
        final ArtifactActivity activity = Host.setupWithLayout(ArtifactActivity.class, intent);
        // The tests read encoded through sent(), so it has to be filled before open() returns.
        Host.waitFor("the photo's upload copy", () -> !activity.encoded.isEmpty());
        return activity;
    }

    // The server answers the image it was sent; the screen shows it less 30 rows. Collections run
    // meanwhile, as they do on a device while the image downloads
    private static boolean showsArt(GPUImageView img, Bitmap sent) {
        System.gc();
        Bitmap shown = img.getGPUImage().getBitmapWithFilterApplied();
        // Example: a sent image of 200 x 100 must show as 200 x 70; a null bitmap, before anything
        // is shown, counts as not shown yet.
        return shown != null && shown.getWidth() == sent.getWidth() && shown.getHeight() == sent.getHeight() - 30;
    }

    private static Bitmap sent(ArtifactActivity activity) {
        // The expected size comes from what was really sent, so the test does not depend on how
        // the screen scaled the 200 x 100 photo before encoding it.
        byte[] png = Base64.decode(activity.encoded, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void styleReplacesThePhotoThenRotateAndSave() throws Exception {
        final ArtifactActivity activity = open(1);
        TwoWayGridView styles = activity.findViewById(R.id.gridview1);
        // There are 91 children; position 0 is the tile that opens the dialog listing all 90
        // styles, as moreTileOffersEveryStyle shows.
        assertEquals(91, Host.items(styles).getChildCount());
        Host.items(styles).getChildAt(5).performClick();
        final GPUImageView img = activity.findViewById(R.id.img);
        final Bitmap sent = sent(activity);
        Host.waitFor("the art server's image", () -> showsArt(img, sent));

        // Rotate turns the image a quarter turn, so the saved file swaps width and height: a sent
        // 200 x 100 shows as 200 x 70 and saves 70 wide and 200 high.
        shadowOf(activity).clickMenuItem(R.id.rotate);
        shadowOf(activity).clickMenuItem(R.id.save);
        // Save writes a file and opens ShareActivitySingle, passing the file's path under
        // ImagePath.
        Intent share = Host.nextStarted();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("ImagePath"));
        assertEquals(sent.getHeight() - 30, saved.getWidth());
        assertEquals(sent.getWidth(), saved.getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreTileOffersEveryStyle() throws Exception {
        final ArtifactActivity activity = open(1);
        TwoWayGridView styles = activity.findViewById(R.id.gridview1);
        Host.items(styles).getChildAt(0).performClick();
        android.widget.GridView all = (android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        assertEquals(90, all.getAdapter().getCount());
        // This is the last of the 90 items; a null view is enough, because the adapter view's
        // listener gets the click by position.
        all.performItemClick(null, 89, 89);
        final GPUImageView img = activity.findViewById(R.id.img);
        final Bitmap sent = sent(activity);
        Host.waitFor("the art server's image", () -> showsArt(img, sent));
    }

    @Test
    public void serverDownSaysSo() throws Exception {
        ArtifactActivity activity = open(1);
        // The server stops after the upload copy is ready, so only the style request fails.
        Host.stopServer();
        Host.items((TwoWayGridView) activity.findViewById(R.id.gridview1)).getChildAt(1).performClick();
        Host.waitFor("the toast", () -> "Please Check Internet Connection !!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void latestScreenHandsTheArtToTheApp() throws Exception {
        final App app = (App) RuntimeEnvironment.getApplication();
        // The latest screen reads its photo from the App, not from a path in the intent.
        app.setimage(BitmapFactory.decodeFile(Host.photo("DCIM/art.png", 200, 100).getAbsolutePath()));
        Intent intent = new Intent(app, ArtifactActivity_latest.class).putExtra("module", 1);
        ArtifactActivity_latest activity = Robolectric.buildActivity(ArtifactActivity_latest.class, intent).setup().get();
        Host.items((TwoWayGridView) activity.findViewById(R.id.gridview1)).getChildAt(3).performClick();
        final GPUImageView img = activity.findViewById(R.id.img);
        // the App's 2:1 photo goes up fitted into 1024 x 1024
        Host.waitFor("the art server's image", () -> showsArt(img, Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888)));
        shadowOf(activity).clickMenuItem(R.id.save);
        // Save stores the shown image in the App: 1024 wide and 512 - 30 = 482 high.
        assertEquals(1024, app.getimage().getWidth());
        assertEquals(512 - 30, app.getimage().getHeight());
        assertTrue(activity.isFinishing());
    }

    // A file where the downloads folder or .tempedit should be: Save and Done say so and stay
    @Test
    public void fileThatCannotBeOpenedSaysSo() throws Exception {
        // A plain file under the downloads folder's name means that folder cannot be created
        // there, so Save shows a toast and the screen stays open.
        new File(Environment.getExternalStorageDirectory(), "InstasquareEditor").createNewFile();
        ArtifactActivity activity = open(1);
        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        new File(Environment.getExternalStorageDirectory(), ".tempedit").createNewFile();
        activity = open(0);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        // Two toasts in all: Save's from the first screen and Done's from the second, opened with
        // module 0.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }
}
