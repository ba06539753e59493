/*
 * Tests StickerView on InstaSquereActivity. setUp opens the screen on a 160 x 90 photo with
 * InstaSquareTest's helpers and chooses item 0 under card_view_unselect3. It then lays the sticker
 * frame out at 320 x 320 so the sticker has bounds. drag() sends a down, two moves and an up, and
 * where the down lands decides the action. The body moves the sticker, the bottom-right corner
 * scales and turns it, and the top-left corner deletes it. The last test draws the sticker and
 * checks the red corner pixel appears only while the sticker is focusable.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.syvotor.photolab.artfilters.new_sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A sticker on the InstaSquare photo is dragged, scaled and turned by its handle, and deleted by
// its mark; only the focused one shows its frame and marks
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    InstaSquereActivity activity;
    StickerView sticker;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstaSquereActivity.class)
                .putExtra("Path", Host.photo("DCIM/sticker.jpg", 160, 90).getAbsolutePath());
        activity = InstaSquareTest.open(InstaSquereActivity.class, intent);
        InstaSquareTest.choose(activity, R.id.card_view_unselect3, 0, 0);
        FrameLayout stickers = activity.findViewById(R.id.StickerLayout);
        // Only one sticker was added, so it is child 0.
        sticker = (StickerView) stickers.getChildAt(0);
        // measure(0, 0) passes UNSPECIFIED specs; the layout call then fixes the frame at 320 x
        // 320.
        stickers.measure(0, 0);
        stickers.layout(0, 0, 320, 320);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // All four events share one down time, as a real gesture does, with event times 10 ms
        // apart, and a midpoint move comes before the final one.
        long now = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void dragMovesIt() {
        RectF before = sticker.getContentRect();
        assertTrue(before.width() > 0);
        // A drag of +30, -20 from the centre moves the bounds by the same amount without changing
        // their size; 0.5 allows for float rounding.
        drag(before.centerX(), before.centerY(), before.centerX() + 30, before.centerY() - 20);
        RectF after = sticker.getContentRect();
        assertEquals(before.left + 30, after.left, 0.5);
        assertEquals(before.top - 20, after.top, 0.5);
        assertEquals(before.width(), after.width(), 0.5);
    }

    @Test
    public void handleScalesAndTurnsIt() {
        RectF before = sticker.getContentRect();
        // straight out from the centre: twice as far, same angle
        float toX = before.right + (before.right - before.centerX());
        float toY = before.bottom + (before.bottom - before.centerY());
        drag(before.right, before.bottom, toX, toY);
        RectF after = sticker.getContentRect();
        // Example: a corner 50 px right of the centre ends 100 px right, so the width doubles
        // while the centre stays, which means scaling is about the centre.
        assertEquals(before.width() * 2, after.width(), 1);
        assertEquals(before.centerX(), after.centerX(), 1);
        // an eighth of a turn at the same distance: the square sticker's bounds grow by the square root of 2
        RectF square = sticker.getContentRect();
        // d is the centre-to-corner offset on each axis, so the corner lies d times the square
        // root of 2 from the centre; for d = 40 the target is about 56.6 px below the centre, and
        // the bounds grow from 80 to about 113 wide.
        float d = square.right - square.centerX();
        drag(square.right, square.bottom, square.centerX(), square.centerY() + d * (float) Math.sqrt(2));
        assertEquals(square.width() * Math.sqrt(2), sticker.getContentRect().width(), 1);
        assertEquals(square.centerY(), sticker.getContentRect().centerY(), 1);
    }

    @Test
    public void markDeletesIt() {
        RectF bounds = sticker.getContentRect();
        // A down and up at the top-left corner with no movement is a tap on the delete mark; the
        // sticker leaves both the frame and the activity's mStickers list.
        drag(bounds.left, bounds.top, bounds.left, bounds.top);
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.StickerLayout)).getChildCount());
        assertTrue(activity.mStickers.isEmpty());
    }

    @Test
    public void onlyTheFocusedOneShowsItsMarks() {
        RectF bounds = sticker.getContentRect();
        Bitmap shown = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shown));
        // A red pixel 2 px inside the top-left corner shows what the focused sticker draws there.
        assertEquals(Color.RED, shown.getPixel((int) bounds.left + 2, (int) bounds.top + 2));

        // The test clears focus through the view's focusable flag, which both drawing and touch
        // handling then reflect.
        sticker.setFocusable(false);
        shown.eraseColor(Color.TRANSPARENT);
        sticker.draw(new Canvas(shown));
        assertNotEquals(Color.RED, shown.getPixel((int) bounds.left + 2, (int) bounds.top + 2));
        // an unfocused sticker lets touches through
        long now = SystemClock.uptimeMillis();
        // A false return means the down was not consumed, so views beneath can receive it.
        assertTrue(!sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0)));
    }
}
