/*
 * Builds the square screens on a 160 x 90 JPEG and steps the main loop until the photo and its
 * blurred background are ready. Tests then tap cards, category grids and item grids and check the
 * drawables that were set. The long-press menu is driven by a touch down, a second of idle time
 * and a touch up, followed by a click on a list item. FilterActivity results and gallery picks are
 * delivered back by hand. InstaSquereActivity reads its photo from a path, while
 * InstaSquereActivity_latest reads it from the App and hands the square back there.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jess.ui.TwoWayGridView;
import com.syvotor.photolab.artfilters.Latest.InstaSquereActivity_latest;
import com.syvotor.photolab.artfilters.edit.FilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;


// InstaSquare puts the photo on a blurred square and dresses it with backgrounds, overlays,
// stickers and text; the long-press menu edits, changes, blurs from or rotates the photo
@RunWith(RobolectricTestRunner.class)
public class InstaSquareTest {
    File photo;

    @Before
    public void setUp() throws Exception {
        Host.start();
        photo = Host.photo("DCIM/square.jpg", 160, 90);
        // Save writes into this folder.
        new File(Environment.getExternalStorageDirectory(), "InstasquareEditor").mkdirs(); // as Home does
    }

    /**
     * Steps the main loop in 50 ms slices and draws a frame after each, so view animations
     * advance; 1000 gives 20 slices, and anything under 50 gives none.
     */
    static void frames(Activity activity, int millis) {
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Host.frame(activity);
        }
    }

    /**
     * Sets the screen up, then waits until the progress layout is gone and the blur view holds a
     * drawable; each check also draws a frame so image views move on.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        final T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.waitFor("the photo and its blur", () -> {
            Host.frame(activity);
            return activity.findViewById(R.id.processLout).getVisibility() == View.GONE
                    && ((ImageView) activity.findViewById(R.id.img_blur)).getDrawable() != null;
        });
        return activity;
    }

    InstaSquereActivity open() throws Exception {
        return open(InstaSquereActivity.class, new Intent(RuntimeEnvironment.getApplication(), InstaSquereActivity.class).putExtra("Path", photo.getAbsolutePath()));
    }

    // Opens the card's first category row and taps one category, then one item if asked
    static void choose(Activity activity, int card, int category, int item) {
        // Tapping the card shows the category grid; an item of -1 stops after the category, for
        // categories that act at once.
        activity.findViewById(card).performClick();
        TwoWayGridView categories = activity.findViewById(R.id.gridviewForBOSTCatagory);
        assertEquals(View.VISIBLE, categories.getVisibility());
        Host.items(categories).getChildAt(category).performClick();
        if (item >= 0) {
            TwoWayGridView items = activity.findViewById(R.id.gridviewForBOSTItem);
            assertEquals(View.VISIBLE, items.getVisibility());
            Host.items(items).getChildAt(item).performClick();
        }
    }

    /**
     * The resource id that the view's drawable was created from, as the shadow recorded it.
     */
    static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void backgroundsFromPacksColourAndGallery() throws Exception {
        InstaSquereActivity activity = open();
        final ImageView blur = activity.findViewById(R.id.img_blur);
        // Category 2, item 0 must give the first entry of RBackgtoundOneOrignal; category 3 gives
        // the first of RBackgtoundTwoOrignal.
        choose(activity, R.id.card_view_unselect1, 2, 0);
        assertEquals((int) AllStaticData.RBackgtoundOneOrignal[0], resourceOf(blur));
        // Back is pressed between choices, before the card is tapped again.
        activity.findViewById(R.id.back).performClick();
        choose(activity, R.id.card_view_unselect1, 3, 0);
        assertEquals((int) AllStaticData.RBackgtoundTwoOrignal[0], resourceOf(blur));

        // Category 1 opens a colour dialog; the loop is idled so the dialog shows, and again after
        // its positive button.
        choose(activity, R.id.card_view_unselect1, 1, -1);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog colours = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A colour clears the image drawable and paints the background instead, black here.
        assertNull(blur.getDrawable());
        assertEquals(Color.BLACK, ((ColorDrawable) blur.getBackground()).getColor());

        // Category 0 opens the gallery; the chosen photo loads in the background, hence the wait.
        choose(activity, R.id.card_view_unselect1, 0, -1);
        Host.pickFirstPhoto();
        Host.waitFor("the gallery photo as background", () -> blur.getDrawable() != null);
    }

    @Test
    public void overlaysStickersAndText() throws Exception {
        InstaSquereActivity activity = open();
        ImageView overlay = activity.findViewById(R.id.Overlay);
        // Overlays work alike: categories 1 and 2 set the first overlay of their set, and category
        // 0 sets the none drawable.
        choose(activity, R.id.card_view_unselect2, 1, 0);
        assertEquals((int) AllStaticData.ROverlayOneOrignal[0], resourceOf(overlay));
        activity.findViewById(R.id.back).performClick();
        choose(activity, R.id.card_view_unselect2, 2, 0);
        assertEquals((int) AllStaticData.ROverlayTwoOrignal[0], resourceOf(overlay));
        activity.findViewById(R.id.back).performClick();
        choose(activity, R.id.card_view_unselect2, 0, -1);
        assertEquals(R.drawable.none, resourceOf(overlay));

        FrameLayout stickers = activity.findViewById(R.id.StickerLayout);
        // One sticker from each of two categories gives two child views and two entries in
        // mStickers.
        choose(activity, R.id.card_view_unselect3, 0, 0);
        activity.findViewById(R.id.back).performClick();
        choose(activity, R.id.card_view_unselect3, 1, 0);
        assertEquals(2, stickers.getChildCount());
        assertEquals(2, activity.mStickers.size());

        activity.findViewById(R.id.card_view_unselect4).performClick();
        // A second of frames runs before the started text screen is read.
        frames(activity, 1000);
        Intent textIntent = Host.nextStarted();
        assertEquals(TextFormatActivity.class.getName(), textIntent.getComponent().getClassName());
        TextFormatActivity text = Robolectric.buildActivity(TextFormatActivity.class, textIntent).setup().get();
        TextFormatTest.type(text, "Hi");
        // The text screen's result is delivered by hand and adds a third view to the sticker
        // layout.
        shadowOf(activity).receiveResult(textIntent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertEquals(3, stickers.getChildCount());
    }

    // The long-press menu's entries: Edit, Change, Set as blur background, Rotate
    static void longPressAndChoose(Activity activity, int entry) throws Exception {
        View photo = activity.findViewById(R.id.img_main);
        long now = SystemClock.uptimeMillis();
        // Down at (150, 150) in the photo view's coordinates.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 150, 0));
        // A second without moving lasts past the long-press timeout, so the menu opens before the
        // up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The up event reuses the down time, so both events form one gesture.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 150, 150, 0));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The entry index serves as both the position and the row id.
        menu.getListView().performItemClick(null, entry, entry);
    }

    @Test
    public void longPressMenu() throws Exception {
        InstaSquereActivity activity = open();
        SubsamplingScaleImageView main = activity.findViewById(R.id.img_main);
        longPressAndChoose(activity, 3);
        // One rotation turns the photo from 0 to 90.
        assertEquals(90, main.getOrientation());

        longPressAndChoose(activity, 0);
        Intent edit = Host.nextStarted();
        assertEquals(FilterActivity.class.getName(), edit.getComponent().getClassName());
        // Edit hands FilterActivity the path the screen keeps for its photo, and the filter result
        // is read back from that same path.
        assertEquals(activity.StoredPath, edit.getStringExtra("image"));
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, edit).setup().get();
        FilterTest.invert(filter);
        shadowOf(filter).clickMenuItem(R.id.action_done);
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        int pixel = BitmapFactory.decodeFile(activity.StoredPath).getPixel(10, 10);
        // Pixel (10, 10) was red; after inversion, red must be near 0 and green near 255.
        assertTrue(Color.red(pixel) < 30 && Color.green(pixel) > 225);

        // A 50 x 50 PNG that the gallery is expected to list first, as the next assertion checks.
        Host.photo("DCIM/other.png", 50, 50);
        longPressAndChoose(activity, 1);
        String chosen = Host.pickFirstPhoto();
        assertTrue(chosen.endsWith("other.png"));
        // Change puts the new photo, 50 pixels wide, at StoredPath.
        assertEquals(50, BitmapFactory.decodeFile(activity.StoredPath).getWidth());
        assertEquals(30, main.getPaddingLeft());

        final ImageView blur = activity.findViewById(R.id.img_blur);
        // Clearing the blur first makes the wait below see a newly set drawable, not the one set
        // on opening.
        blur.setImageDrawable(null);
        longPressAndChoose(activity, 2);
        Host.waitFor("the photo blurred as background", () -> blur.getDrawable() != null);
    }

    @Test
    public void saveWritesTheSquareAndShares() throws Exception {
        InstaSquereActivity activity = open();
        View square = activity.findViewById(R.id.rlout_full_img);
        shadowOf(activity).clickMenuItem(R.id.save);
        Intent share = Host.nextStarted();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        // The saved image keeps the square layout's height.
        assertEquals(square.getHeight(), BitmapFactory.decodeFile(share.getStringExtra("ImagePath")).getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void latestHandsTheSquareToTheAppOrAsksOnBack() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The latest screen takes its photo from the App, not from an extra.
        app.setimage(BitmapFactory.decodeFile(photo.getAbsolutePath()));
        Intent intent = new Intent(app, InstaSquereActivity_latest.class).putExtra("module", 1);
        InstaSquereActivity_latest activity = open(InstaSquereActivity_latest.class, intent);
        View square = activity.findViewById(R.id.rlout_full_img);
        // The right menu item puts a bitmap the size of the square layout into the App and
        // finishes.
        shadowOf(activity).clickMenuItem(R.id.right);
        assertEquals(square.getWidth(), app.getimage().getWidth());
        assertEquals(square.getHeight(), app.getimage().getHeight());
        assertTrue(activity.isFinishing());

        InstaSquereActivity_latest again = open(InstaSquereActivity_latest.class, intent);
        again.onBackPressed();
        // Back asks first; the neutral button closes the screen once the loop idles.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    // A file where .Instasquaretemp should be: the screen can't prepare the photo, says so and closes;
    // once open, a photo from the gallery or back from the filter is refused with the same message
    static void tempCannotBeOpened(Class<? extends Activity> type, Intent intent) throws Exception {
        File temp = new File(Environment.getExternalStorageDirectory(), ".Instasquaretemp");
        // A plain file where the temp directory should be.
        temp.createNewFile();
        final Activity first = Robolectric.buildActivity(type, intent).setup().get();
        // Preparing runs off the main thread, so the test waits for the screen to finish.
        Host.waitFor("the screen to close", first::isFinishing);
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());

        // Removing the file lets the second open prepare its temp folder.
        temp.delete();
        Activity activity = open(type, intent);
        longPressAndChoose(activity, 0);
        Intent edit = Host.nextStarted();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, edit).setup().get();
        shadowOf(filter).clickMenuItem(R.id.action_done);
        // File.delete removes only an empty directory, so IMG1.jpeg inside it goes first; a plain
        // file then takes the folder's place before the filter result arrives.
        new File(temp, "IMG1.jpeg").delete();
        temp.delete();
        temp.createNewFile();
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The counts cover the failed open, then the refused filter result, then the refused
        // gallery photo.
        assertEquals(2, ShadowToast.shownToastCount());
        longPressAndChoose(activity, 1);
        Host.pickFirstPhoto();
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tempFileThatCannotBeOpenedSaysSo() throws Exception {
        tempCannotBeOpened(InstaSquereActivity.class, new Intent(RuntimeEnvironment.getApplication(), InstaSquereActivity.class).putExtra("Path", photo.getAbsolutePath()));
        // Counts restart so that the second run's toast totals of 2 and 3 hold again.
        ShadowToast.reset();
        App app = (App) RuntimeEnvironment.getApplication();
        app.setimage(BitmapFactory.decodeFile(photo.getAbsolutePath()));
        tempCannotBeOpened(InstaSquereActivity_latest.class, new Intent(app, InstaSquereActivity_latest.class).putExtra("module", 1));
    }
}
