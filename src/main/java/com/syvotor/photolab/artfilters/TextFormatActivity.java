/*
 * Draws the typed text white on a transparent bitmap sized exactly to it. The bitmap goes back to
 * the caller as PNG bytes in the result intent, and then the screen closes. Blank input only shows
 * a toast and keeps the screen open.
 */
package com.syvotor.photolab.artfilters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;

// Text tool: the typed text goes back as a PNG (extra "Bitmap") to become a sticker
public class TextFormatActivity extends AppCompatActivity {
    EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_format);
        text = findViewById(R.id.text);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of trim, input made only of whitespace is rejected as well.
                String s = text.getText().toString().trim();
                if (s.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(60);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // The width comes from measureText, and the height is descent minus ascent, where
                // ascent is negative. For example, an ascent of -56 and a descent of 15 give a
                // bitmap 71 pixels tall.
                Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(s)),
                        (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
                // Drawing at y = -ascent puts the baseline that far down. The tallest glyphs then
                // touch the top edge and descenders fit at the bottom.
                new Canvas(bitmap).drawText(s, 0, -metrics.ascent, paint);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG keeps the transparent background, which JPEG would fill. The quality value
                // is ignored for PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Intent intent = new Intent();
                intent.putExtra("Bitmap", stream.toByteArray());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
