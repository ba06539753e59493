/*
 * Acts as the hub of the editing flow around the Bitmap held in App. The filter button writes a
 * JPEG copy to the cache, opens FilterActivity for a result and decodes the result back into App.
 * The other tool buttons start their screens with module 1 and no image extra. onResume reads App
 * again each time the screen comes back, so the current image is shown, and it closes the screen
 * if there is none. Save writes a time-stamped JPEG into the downloads folder on external storage
 * and opens the share screen on that file.
 */
package com.syvotor.photolab.artfilters.Latest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvotor.photolab.artfilters.App;
import com.syvotor.photolab.artfilters.R;
import com.syvotor.photolab.artfilters.ShareActivitySingle;
import com.syvotor.photolab.artfilters.edit.FilterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

// Editor hub: every tool works on the App's image and hands it back there
public class EditActivity extends AppCompatActivity {
    /**
     * This is the request code that onActivityResult checks.
     */
    private static final int FILTER = 0;

    App app;
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        app = (App) getApplication();
        image = findViewById(R.id.image);

        openOn(R.id.magic, Category_latest1.class);
        openOn(R.id.art, ArtifactActivity_latest.class);
        openOn(R.id.square, InstaSquereActivity_latest.class);
        findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copy always goes to the same cache file, so each filter run overwrites the
                // copy from the run before.
                String path = writeImage(new File(getCacheDir(), "edit.jpeg"));
                if (path != null) {
                    Intent intent = new Intent(EditActivity.this, FilterActivity.class);
                    intent.putExtra("image", path);
                    // Passes module 0, whereas openOn and the home screen's filter tile pass 1.
                    intent.putExtra("module", 0);
                    startActivityForResult(intent, FILTER);
                }
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name only goes down to the second. Two saves within the same second produce
                // the same name, and the second save overwrites the first.
                String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".jpeg";
                File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name_downloads));
                // mkdirs returns false when the folder already exists, and the result is ignored.
                // A real failure shows up later as the IOException in writeImage.
                directory.mkdirs();
                String path = writeImage(new File(directory, name));
                if (path != null) {
                    Toast.makeText(getApplicationContext(), "Image Saved in " + path, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(EditActivity.this, ShareActivitySingle.class);
                    intent.putExtra("ImagePath", path);
                    startActivity(intent);
                }
            }
        });
    }

    private void openOn(int button, final Class<?> tool) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditActivity.this, tool);
                intent.putExtra("module", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Compresses App's current image as a JPEG at quality 100 into the given file and returns its
     * absolute path. If the stream fails, it shows a toast and returns null. Try-with-resources
     * closes the stream either way, and callers do nothing more when they get null.
     */
    private String writeImage(File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            app.getimage().compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume. A bitmap decoded from the filter's
        // result is therefore already in App when this check and refresh run.
        if (app.getimage() == null) {
            Toast.makeText(getApplicationContext(), "No image to edit", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        image.setImageBitmap(app.getimage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER && resultCode == RESULT_OK) {
            // Only the path part of the ImageUri string is decoded, so it has to be a file Uri. If
            // the file can't be decoded, decodeFile returns null, and the next onResume then
            // finishes the activity.
            app.setimage(BitmapFactory.decodeFile(Uri.parse(data.getStringExtra("ImageUri")).getPath()));
        }
    }
}
