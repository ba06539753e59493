/*
 * Start screen of the app. Four tiles each open the GalleryFinal single-photo picker with their
 * own request code, and one shared callback maps that code to the next screen. The edit tool
 * decodes the photo into App before starting EditActivity, while the other tools get the file path
 * as an extra. onCreate creates the downloads folder and sets up GalleryFinal with Glide loading
 * before any tile can open the picker. My Creations opens ShareActivity on that folder.
 */
package com.syvotor.photolab.artfilters.Latest;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvotor.photolab.artfilters.App;
import com.syvotor.photolab.artfilters.ArtifactActivity;
import com.syvotor.photolab.artfilters.InstaSquereActivity;
import com.syvotor.photolab.artfilters.R;
import com.syvotor.photolab.artfilters.ShareActivity;
import com.syvotor.photolab.artfilters.edit.FilterActivity;
import com.syvotor.photolab.artfilters.gellery_action.GlideImageLoader;
import com.syvotor.photolab.artfilters.gellery_action.GlidePauseOnScrollListener;
import com.teldenia.admodule.MoreappsActivity;

import java.io.File;
import java.util.List;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

// Home: each tool picks a photo from the gallery and opens on it; My Creations shows the saved images
public class HomeScreenActivity extends AppCompatActivity {
    /**
     * The values only need to be distinct, because the callback tells the tools apart by comparing
     * them.
     */
    private static final int EDIT = 1, PHOTO_ART = 2, INSTA_SQUARE = 3, IMAGE_FILTER = 4;

    FunctionConfig functionConfig;
    String downloads;

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // Only the first entry is read, which matches the single-selection picker.
            String path = resultList.get(0).getPhotoPath();
            Intent intent;
            if (requestCode == EDIT) {
                ((App) getApplication()).setimage(BitmapFactory.decodeFile(path));
                intent = new Intent(HomeScreenActivity.this, EditActivity.class);
            } else if (requestCode == PHOTO_ART) {
                intent = new Intent(HomeScreenActivity.this, ArtifactActivity.class);
                intent.putExtra("image", path);
                intent.putExtra("module", 1);
            } else if (requestCode == INSTA_SQUARE) {
                intent = new Intent(HomeScreenActivity.this, InstaSquereActivity.class);
                // InstaSquereActivity takes the path under "Path", while the other screens use
                // "image". Each key has to match the one the target screen reads.
                intent.putExtra("Path", path);
            } else {
                // The else branch handles IMAGE_FILTER and any other request code.
                intent = new Intent(HomeScreenActivity.this, FilterActivity.class);
                intent.putExtra("image", path);
                intent.putExtra("module", 1);
            }
            startActivity(intent);
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // This is the same folder EditActivity saves into: external storage plus
        // app_name_downloads. My Creations therefore lists the saved images.
        downloads = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name_downloads);
        new File(downloads).mkdirs();

        // One FunctionConfig is shared by the init call and by every openGallerySingle call.
        functionConfig = new FunctionConfig.Builder().build();
        GalleryFinal.init(new CoreConfig.Builder(getApplicationContext(), new GlideImageLoader(), new ThemeConfig.Builder().build())
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true))
                .build());

        pickPhotoOn(R.id.edit, EDIT);
        pickPhotoOn(R.id.photo_art, PHOTO_ART);
        pickPhotoOn(R.id.insta_square, INSTA_SQUARE);
        pickPhotoOn(R.id.image_filter, IMAGE_FILTER);
        findViewById(R.id.my_creations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreenActivity.this, ShareActivity.class);
                intent.putExtra("path", downloads);
                startActivity(intent);
            }
        });
    }

    private void pickPhotoOn(int tile, final int requestCode) {
        findViewById(tile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryFinal.openGallerySingle(requestCode, functionConfig, mOnHanlderResultCallback);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens the more-apps screen and finishes this one, so the home screen is not left
        // underneath.
        startActivity(new Intent(this, MoreappsActivity.class));
        finish();
    }
}
