/*
 * Opens TextFormatActivity under Robolectric and types through type(), which sets the EditText and
 * clicks Done. Typed text must come back as RESULT_OK with PNG bytes under Bitmap, while blank
 * text gives a toast and leaves the screen open.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// The typed text comes back drawn on a PNG; empty text is refused
@RunWith(RobolectricTestRunner.class)
public class TextFormatTest {
    TextFormatActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        activity = Robolectric.buildActivity(TextFormatActivity.class).setup().get();
    }

    static void type(TextFormatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.text)).setText(text);
        activity.findViewById(R.id.done).performClick();
    }

    @Test
    public void textComesBackAsPng() {
        type(activity, "Hello square");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("Bitmap");
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(60);
        // The bitmap's width must equal the text's measured width at size 60, rounded up, so the
        // image is exactly as wide as the text.
        assertEquals((int) Math.ceil(paint.measureText("Hello square")), bitmap.getWidth());
        assertTrue(bitmap.getHeight() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextIsRefused() {
        // Three spaces are refused like empty text, so the check ignores surrounding blanks.
        type(activity, "   ");
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
