// Stand-in for GalleryFinal's picker screen (cn.finalteam.galleryfinal, not served here): lists the
// .jpg/.jpeg/.png files under external storage (hidden folders left out) through the CoreConfig's
// ImageLoader and PauseOnScrollListener; a tap hands that path to the callback.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoSelectActivity extends Activity {
    final List<String> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findPhotos(Environment.getExternalStorageDirectory());
        if (photos.isEmpty()) {
            finish();
            GalleryFinal.callback.onHanlderFailure(GalleryFinal.requestCode, "No photo found");
            return;
        }
        Collections.sort(photos);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setOnScrollListener(GalleryFinal.coreConfig.pauseOnScrollListener);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return photos.size();
            }

            public Object getItem(int position) {
                return photos.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = new ImageView(PhotoSelectActivity.this);
                imageView.setLayoutParams(new GridView.LayoutParams(200, 200));
                GalleryFinal.coreConfig.imageLoader.displayImage(PhotoSelectActivity.this, photos.get(position), imageView, null, 200, 200);
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<PhotoInfo> result = new ArrayList<>();
                result.add(new PhotoInfo(photos.get(position)));
                finish();
                GalleryFinal.callback.onHanlderSuccess(GalleryFinal.requestCode, result);
            }
        });
        setContentView(grid);
    }

    private void findPhotos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                findPhotos(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(file.getAbsolutePath());
            }
        }
    }
}
