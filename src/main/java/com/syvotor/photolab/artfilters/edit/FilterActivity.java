/*
 * Full-screen photo filter screen that shows an image in a GPUImageView and offers filter packs in
 * one grid and the filters of the chosen pack in another. Picking a pack swaps the grids, and a
 * back icon swaps them back. Picking a filter reads a tone curve from an asset file and renders it
 * over the image. The Module value from the intent chooses the menu and what saving does. Mode 1
 * writes a timestamped JPEG to external storage and opens the share screen. Mode 0 writes a
 * temporary JPEG and returns its Uri to the caller as the activity result.
 */
package com.syvotor.photolab.artfilters.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.syvotor.photolab.artfilters.AllStaticData;
import com.syvotor.photolab.artfilters.R;
import com.syvotor.photolab.artfilters.ShareActivitySingle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterActivity extends AppCompatActivity {

    /**
     * Stream for the curve asset opened by the latest filter click, closed after its curve is
     * read.
     */
    InputStream is = null;
    private TwoWayGridView mPackGrid;
    private TwoWayGridView mImageGrid;
    /**
     * Asset paths for the filters of the chosen pack, indexed by position in mImageGrid. It stays
     * null until a pack is clicked.
     */
    public String[] mSelectedPack;

    GPUImageView img;
     LinearLayout layout;
    ImageView img_back_filter;

    private AdView mAdView;
    ImageView BackgroundBlurLayer;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Image Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the intent handling below, which already uses img.
        initilizeVariables();

        // The 'image' extra carries a plain file path. Otherwise the 'ImageUri' extra is read as a
        // Uri string and kept in the ImageUri field.
        if(getIntent().hasExtra("image")) {
            String Path = getIntent().getStringExtra("image");
            Log.e("Path",Path);
            Uri ImageUri = Uri.fromFile(new File(Path));
            img.setImage(ImageUri);
        }else{
            ImageUri = Uri.parse(getIntent().getStringExtra("ImageUri"));
            Log.e("ImageUri",ImageUri+"");
            img.setImage(ImageUri);
        }
        // Without this extra, Module keeps its default of 0, the return-result mode. The fallback
        // of 1 here is never taken, since the extra is known to exist.
        if(getIntent().hasExtra("module")){
            Module = getIntent().getIntExtra("module",1);
        }


        showBannerAd();

        BackgroundBlurLayer = findViewById(R.id.BackgroundBlurLayer);
        BackgroundBlurLayer.setImageResource(AllStaticData.BackgroundImage);

        // Undoes the switch made by the pack click handler: the pack list is shown again and the
        // filter list and back icon are hidden.
        img_back_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPackGrid.setVisibility(View.VISIBLE);
                mImageGrid.setVisibility(View.GONE);
                img_back_filter.setVisibility(View.GONE);
            }
        });

        mImageGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView twoWayAdapterView,
                                    View view,
                                    int position,
                                    long id) {
                // A fresh filter per click, so an earlier curve never carries over. mSelectedPack
                // is already set here, because mImageGrid only gets an adapter when a pack is
                // clicked.
                filter = new GPUImageToneCurveFilter();
                try {
                    is = getApplicationContext().getAssets().open(mSelectedPack[position]);
                    filter.setFromCurveFileInputStream(is);
                    is.close();
                } catch (IOException ex) {
                    // an unreadable curve file leaves the filter at its defaults
                }
                // Replaces whatever filter was shown, then asks the view to redraw with the new
                // one.
                img.setFilter(filter);
                img.requestRender();
            }
        });
        initGrid();
    }


    /**
     * Looks up the views the rest of the activity uses. CENTER_INSIDE scaling keeps the whole
     * image visible inside the view.
     */
    private void initilizeVariables(){

        layout = findViewById(R.id.BannerAd);
        img = findViewById(R.id.img);
        img.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        img_back_filter= findViewById(R.id.ic_back_filter);
        mImageGrid = findViewById(R.id.gridview);
        mPackGrid = findViewById(R.id.gridview1);
        BackgroundBlurLayer = findViewById(R.id.BackgroundBlurLayer);

    }

    /**
     * Fills the pack grid with pack thumbnails and maps a clicked pack position to its filter
     * asset list and thumbnail list. For example, position 2 selects mFilterPack3 and shows
     * mThumbIdsPack3.
     */
    private void initGrid() {
        mPackGrid.setAdapter(new ImageAdapter(this, AllStaticData.mPackIds));
        mPackGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView twoWayAdapterView,
                                    View view,
                                    int position,
                                    long id) {
                // Positions above 7 match no branch, so mSelectedPack and the filter grid keep
                // their earlier contents, yet the grids below still swap.
                if (position == 0) {
                    mSelectedPack = AllStaticData.mFilterPack1;
                    mImageGrid.setAdapter(new ImageAdapter(FilterActivity.this, AllStaticData.mThumbIdsPack1));
                } else if (position == 1) {
                    mSelectedPack = AllStaticData.mFilterPack2;
                    mImageGrid.setAdapter(new ImageAdapter(FilterActivity.this, AllStaticData.mThumbIdsPack2));
                } else if (position == 2) {
                    mSelectedPack = AllStaticData.mFilterPack3;
                    mImageGrid.setAdapter(new ImageAdapter(FilterActivity.this, AllStaticData.mThumbIdsPack3));
                } else  if (position == 3) {
                    mSelectedPack = AllStaticData.mFilterPack4;
                    mImageGrid.setAdapter(new ImageAdapter(FilterActivity.this, AllStaticData.mThumbIdsPack4));
                }else  if (position == 4) {
                    mSelectedPack = AllStaticData.mFilterPack5;
                    mImageGrid.setAdapter(new ImageAdapter(FilterActivity.this, AllStaticData.mThumbIdsPack5));
                }else  if (position == 5) {
                    mSelectedPack = AllStaticData.mFilterPack6;
                    mImageGrid.setAdapter(new ImageAdapter(FilterActivity.this, AllStaticData.mThumbIdsPack6));
                }else  if (position == 6) {
                    mSelectedPack = AllStaticData.mFilterPack7;
                    mImageGrid.setAdapter(new ImageAdapter(FilterActivity.this, AllStaticData.mThumbIdsPack7));
                }else  if (position == 7) {
                    mSelectedPack = AllStaticData.mFilterPack8;
                    mImageGrid.setAdapter(new ImageAdapter(FilterActivity.this, AllStaticData.mThumbIdsPack8));
                }
                mPackGrid.setVisibility(View.GONE);
                mImageGrid.setVisibility(View.VISIBLE);
                img_back_filter.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Uri read from the 'ImageUri' extra, set only when the 'image' extra is absent.
     */
    Uri ImageUri;
    /**
     * Filter most recently applied, replaced on each filter click.
     */
    GPUImageToneCurveFilter filter;

 @Override
 public boolean onCreateOptionsMenu(Menu menu) {

     // Module 1 inflates the save menu and any other value inflates the filter menu.
     // onOptionsItemSelected checks the ids from whichever menu is shown.
     if(Module==1){
         getMenuInflater().inflate(R.menu.save, menu);
     }else{
         getMenuInflater().inflate(R.menu.filter, menu);
     }


     return true;
 }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(Module==1){
            if (id==R.id.save){
                // Captures the image with the current filter applied, which is the bitmap written
                // below.
                final Bitmap bmp = img.getGPUImage().getBitmapWithFilterApplied();
                String ImageUrl;
                Date currentTime = new Date();
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                // The name is the current time to the second, so two saves within the same second
                // target the same file. The folder under external storage is not created here, so
                // it must already exist.
                ImageUrl = Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name_downloads)+"/"+formatter1.format(currentTime) + ".jpeg";

                FileOutputStream out = null;
                try {
                    // A missing folder or denied storage access fails here. The user gets a toast
                    // and the menu event still counts as handled.
                    out = new FileOutputStream(ImageUrl);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
                    return true;
                }
                // Quality 100 is the highest JPEG quality.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File file=new File(ImageUrl);
                //sending broadcast to refresh the gallery
                //If Gallery app not refresh then it will not show your image
                Intent in1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                in1.setData(uri);
                sendBroadcast(in1);
                Toast.makeText(getApplicationContext(),"Image Saved in "+file.getAbsolutePath(),Toast.LENGTH_LONG).show();
                // Opens the share screen with the saved path, then finishes so that Back does not
                // return to this editor.
                Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                intent.putExtra("ImagePath",ImageUrl);
                startActivity(intent);
                finish();
            }else  if (id==android.R.id.home) {
                finish();
            }
        }else if(Module==0){
            if (id == R.id.action_done) {
                Bitmap bm = img.getGPUImage().getBitmapWithFilterApplied();
                // Hidden folder, named with a leading dot, for the temporary result. It is created
                // if absent, and every save overwrites the same temp.jpg.
                String ImageUrl = Environment.getExternalStorageDirectory() + File.separator + ".tempedit";
                File file = new File(ImageUrl );
                boolean exists = file.exists();
                if (!exists)
                    file.mkdir();
                File file1 = new File(ImageUrl + File.separator + "temp.jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file1);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
                    return true;
                }
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The caller gets the file Uri as a string under 'ImageUri', the same extra this
                // activity reads on entry, so the result can be passed back in for further edits.
                Uri imageUri = Uri.fromFile(file1);
                Intent intent = new Intent();
                intent.putExtra("ImageUri", imageUri.toString() );
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            } else if (id==android.R.id.home) {
                finish();
            }
        }

        // Reached for other ids and for branches that don't return. The superclass decides whether
        // the event counts as handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * True when an active network exists and is connected or connecting. A null network info means
     * offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The banner is requested only when online. Offline, it is hidden with GONE so it takes no
     * layout space.
     */
    private void showBannerAd() {
        mAdView = findViewById(R.id.adView);
        if (isOnline()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adq = new AdRequest.Builder().build();
            mAdView.loadAd(adq);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }
    /**
     * Mode flag: 1 saves and shares, 0 returns the edited image to the caller. It stays 0 when the
     * intent has no 'module' extra.
     */
    Integer Module=0;
}
