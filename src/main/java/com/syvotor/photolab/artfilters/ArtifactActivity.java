/*
 * Shows an incoming photo in a GPU-backed image view and applies remote art styles to it. In the
 * background it decodes the photo, applies its EXIF rotation and resizes it, then on the UI thread
 * stores a downscaled Base64 PNG of it in the shared encoded field. Picking a style in the
 * horizontal grid reuses that encoding, or builds it from the bitmap currently shown. It then
 * starts Callapi, which uploads it and swaps the returned image into the view through a Picasso
 * target. The module extra picks the toolbar menu: mode 1 saves to public storage and opens a
 * share screen, mode 0 writes a temporary JPEG and returns its URI as the activity result.
 */
package com.syvotor.photolab.artfilters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.BitmapCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.syvotor.photolab.artfilters.Utils.geturl;
import com.syvotor.photolab.artfilters.Utils.param;
import com.syvotor.photolab.artfilters.edit.ImageAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.Rotation;

public class ArtifactActivity extends AppCompatActivity {

    Uri ImageUri;
    /**
     * Holds the last bitmap passed to compressimage, so the rotated, screen-width copy from
     * loading or the filtered bitmap captured when a style is picked.
     */
    Bitmap bitmap;

    /**
     * Set by the first back press and cleared after three seconds; only a second press while it is
     * true closes the screen.
     */
    private boolean exit = false;

    private AdView mAdView;

    ImageView img_back_filter;

    GPUImageView img;
    private TwoWayGridView mImageGrid;
    private TwoWayGridView mPackGrid;
    ImageView BackgroundBlurLayer;
    InputStream is = null;
    /**
     * Request names for the filter service, looked up by grid position; index 0 is the "More"
     * entry, so a real style name starts at index 1.
     */
    public ArrayList<String> mSelectedPack = new ArrayList<>();
    /**
     * Tracks the current step of the quarter-turn cycle in setRotationRight: 0 normal, 1 ninety, 2
     * one-eighty, 3 two-seventy degrees.
     */
    int flag=0;

    /**
     * Stays 0 unless the intent carries a "module" extra; 1 selects the save/rotate menu, 0 the
     * done menu that returns a result.
     */
    Integer Module=0;
    Toolbar toolbar;
    LinearLayout layout;
    private AlertDialog dialog;

    GPUImageToneCurveFilter filter;
    /**
     * Base64 PNG sent to the filter service; empty until compressimage has run, and the style
     * handlers check for that empty value to decide whether to encode first.
     */
    String encoded="";
    /**
     * Kept in a field so the Picasso target stays referenced until its load finishes, since
     * Picasso does not hold targets strongly.
     */
    Target uTarget;
    /**
     * The window flags must be set before super.onCreate and setContentView, or the title bar and
     * fullscreen requests come too late to take effect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artifact);
        toolbar=(Toolbar)findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Photo Art");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before any use of img, mImageGrid or mPackGrid below, since it is what finds
        // those views.
        initilizeVariables();
        // A "image" extra is a plain file path; otherwise the intent must carry an "ImageUri"
        // string, and that string is parsed without a null check.
        if (getIntent().hasExtra("image")) {
            String imagepath=getIntent().getStringExtra("image");
            Log.e("Path",imagepath);
            ImageUri = Uri.fromFile(new File(imagepath));
            img.setImage(ImageUri);
            // Decoding a full-size photo is slow, so it runs on the AsyncTask pool while the view
            // already shows the original through setImage.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), ImageUri);
                        // Rotates by EXIF and fits the width of img; this can return null if
                        // decoding or scaling throws.
                        final Bitmap scaledbitmap=getScaledBitMapBaseOnScreenSize(bitmap);
                        // compressimage writes the bitmap and encoded fields, which the grid
                        // handlers also touch, so it is posted to the UI thread to keep all writes
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                compressimage(scaledbitmap);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else{
            ImageUri = Uri.parse(getIntent().getStringExtra("ImageUri"));
            img.setImage(ImageUri);
            Log.e("ImageUri",ImageUri+"");
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), ImageUri);
                        final Bitmap scaledbitmap=getScaledBitMapBaseOnScreenSize(bitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                compressimage(scaledbitmap);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        // The default of 1 applies only if the extra exists but is not an int; with no extra at
        // all Module keeps its initial 0.
        if (getIntent().hasExtra("module")) {
            Module=getIntent().getIntExtra("module",1);
        }

        showBannerAd();
        BackgroundBlurLayer=(ImageView)findViewById(R.id.BackgroundBlurLayer);
        BackgroundBlurLayer.setImageResource(AllStaticData.BackgroundImage);

        // The back arrow returns from the image grid to the pack grid and hides itself until the
        // pack grid is left again.
        img_back_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPackGrid.setVisibility(mPackGrid.VISIBLE);
                mImageGrid.setVisibility(mImageGrid.GONE);
                img_back_filter.setVisibility(img_back_filter.GONE);
            }
        });
        mImageGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int i, long l) {

            }
        });
        initGrid();
    }

    /**
     * Sets bitmap, then fills encoded with a Base64 PNG of a scaled copy. Images under 512000
     * allocated bytes are fitted into a 1024x1024 box at quality 100. Larger ones are fitted into
     * 512x512 with a quality of 25600000 divided by the byte count, clamped to at least 1:
     * 1,000,000 bytes gives 25, 5,120,000 gives 5 and 30,000,000 gives 0, raised to 1. As the
     * second branch needs at least 512000 bytes, its quality is never above 50.
     */
    private void compressimage(Bitmap image) {

        bitmap=image;
        if (BitmapCompat.getAllocationByteCount(bitmap)<512000){
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap scaledBitmap= scaleBitmapAndKeepRation(bitmap,1024,1024);
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

        }
        else {
            int divider=25600000/BitmapCompat.getAllocationByteCount(bitmap);
            if (divider==0){
                divider=1;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap scaledBitmap= scaleBitmapAndKeepRation(bitmap,512,512);
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, divider, byteArrayOutputStream);
            encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        }


    }

    /**
     * Looks up the views used by the rest of the activity and fills mSelectedPack in the order the
     * style grids use.
     */
    private void initilizeVariables() {
        layout=(LinearLayout)findViewById(R.id.BannerAd);
        img=(GPUImageView)findViewById(R.id.img);
        img.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        img_back_filter=(ImageView)findViewById(R.id.ic_back_filter);

        mImageGrid = (TwoWayGridView)findViewById(R.id.gridview);
        mPackGrid = (TwoWayGridView)findViewById(R.id.gridview1);
        BackgroundBlurLayer=(ImageView)findViewById(R.id.BackgroundBlurLayer);


        // Placeholder at index 0 so pack grid positions line up with request names; position 0
        // opens the dialog instead of calling the service.
        mSelectedPack.add("More");
        mSelectedPack.add("filte-57-hd");
        mSelectedPack.add("filte-58-hd");
        mSelectedPack.add("filte-59-hd");
        mSelectedPack.add("filte-60-hd");
        mSelectedPack.add("filte-61-hd");
        mSelectedPack.add("filte-62-hd");
        mSelectedPack.add("filte-63-hd");
        mSelectedPack.add("filte-64-hd");
        mSelectedPack.add("filte-65-hd");
        mSelectedPack.add("filte-66-hd");
        mSelectedPack.add("filte-67-hd");
        mSelectedPack.add("filte-68-hd");
        mSelectedPack.add("filte-69-hd");
        mSelectedPack.add("filte-70-hd");
        mSelectedPack.add("filte-71-hd");
        mSelectedPack.add("filte-72-hd");
        mSelectedPack.add("filte-73-hd");
        mSelectedPack.add("filte-74-hd");
        mSelectedPack.add("filte-75-hd");
        mSelectedPack.add("filte-76-hd");
        mSelectedPack.add("filte-77-hd");
        mSelectedPack.add("filte-78-hd");
        mSelectedPack.add("filte-79-hd");
        mSelectedPack.add("filte-80-hd");
        mSelectedPack.add("filte-81-hd");
        mSelectedPack.add("filte-82-hd");
        mSelectedPack.add("filte-83-hd");
        mSelectedPack.add("filte-84-hd");


        mSelectedPack.add("filter-3-th-hd");
        mSelectedPack.add("filter-4-th-hd");
        mSelectedPack.add("filter-5-th-hd");
        mSelectedPack.add("filter-6-th-hd");
        mSelectedPack.add("filter-7-th-hd");
        mSelectedPack.add("filter-8-th-hd");
        mSelectedPack.add("filter-9-th-hd");
        mSelectedPack.add("filter-10-th-hd");
        mSelectedPack.add("filter-11-th-hd");
        mSelectedPack.add("filter-12-th-hd");
        mSelectedPack.add("filter-13-th-hd");
        mSelectedPack.add("filter-14-th-hd");
        mSelectedPack.add("filter-15-th-hd");
        mSelectedPack.add("filter-16-th-hd");
        mSelectedPack.add("filter-17-th-hd");
        mSelectedPack.add("filter-18-th-hd");
        mSelectedPack.add("filter-19-th-hd");
        mSelectedPack.add("filter-20-th-hd");
        mSelectedPack.add("filter-21-th-hd");
        mSelectedPack.add("filter-22-th-hd");
        mSelectedPack.add("filter-23-th-hd");
        mSelectedPack.add("filter-24-th-hd");
        mSelectedPack.add("filter-25-th-hd");
        mSelectedPack.add("filter-26-th-hd");
        mSelectedPack.add("filter-27-th-hd");
        mSelectedPack.add("filter-28-th-hd");
        mSelectedPack.add("filter-29-th-hd");
        mSelectedPack.add("filter-30-th-hd");
        mSelectedPack.add("filter-33-th-hd");
        mSelectedPack.add("filter-34-th-hd");
        mSelectedPack.add("filter-35-th-hd");
        mSelectedPack.add("filter-36-th-hd");
        mSelectedPack.add("filter-37-th-hd");
        mSelectedPack.add("filter-38-th-hd");
        mSelectedPack.add("filter-39-th-hd");
        mSelectedPack.add("filter-40-th-hd");

        mSelectedPack.add("filter-41-hd");
        mSelectedPack.add("filter-42-hd");
        mSelectedPack.add("filter-43-hd");
        mSelectedPack.add("filter-44-hd");
        mSelectedPack.add("filter-45-hd");
        mSelectedPack.add("filter-46-hd");
        mSelectedPack.add("filter-47-hd");
        mSelectedPack.add("filter-48-hd");
        mSelectedPack.add("filter-49-hd");
        mSelectedPack.add("filter-50-hd");
        mSelectedPack.add("filter-51-hd");
        mSelectedPack.add("filter-52-hd");
        mSelectedPack.add("filter-53-hd");
        mSelectedPack.add("filter-54-hd");
        mSelectedPack.add("filter-55-hd");
        mSelectedPack.add("filter-56-hd");
        mSelectedPack.add("filter-57-hd");
        mSelectedPack.add("filter-58-hd");
        mSelectedPack.add("filter-59-hd");
        mSelectedPack.add("filter-60-hd");
        mSelectedPack.add("filter-61-hd");
        mSelectedPack.add("filter-62-hd");


        mSelectedPack.add("flame3-th-hd");
        mSelectedPack.add("molnia2-th-hd");
        mSelectedPack.add("plast7-hd");
        mSelectedPack.add("z18-hd");

    }

    /**
     * Position 0 opens a dialog grid of styles; any other position sends the image straight to
     * Callapi under the name at that same index.
     */
    private void initGrid() {
        {
            mPackGrid .setAdapter(new ImageAdapter(this,AllStaticData.artifactsIds));
            mPackGrid .setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
                {
                    if(position==0) {

                        // The dialog list is built from the same id array as the pack grid.
                        final SimpleAdapter imageAdapter = new SimpleAdapter(ArtifactActivity.this, true, AllStaticData.artifactsIds);

                        View view2=getLayoutInflater().inflate(R.layout.dialoglist,null);
                        GridView videosGrid=(GridView)view2.findViewById(R.id.gridview);
                        ImageView back=(ImageView)view2.findViewById(R.id.back);
                        back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        videosGrid.setAdapter(imageAdapter);
                        videosGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                            @Override
                            public void onItemClick(AdapterView<?> videosgrids, View view, int position, long id) {
                                dialog.dismiss();
                                try {
                                    // Loading may not have finished yet, so an empty encoding is
                                    // rebuilt from the bitmap currently shown with its filter
                                    // applied before the upload.
                                    if (!encoded.equals("")) {
                                        GPUImageView imageView=img;
                                        // The dialog grid has no "More" cell, so dialog position 0
                                        // maps to list index 1, position 1 to index 2, and so on.
                                        new Callapi(encoded,imageView,mSelectedPack.get(position+1)).execute();
                                    }else {
                                        compressimage(img.getGPUImage().getBitmapWithFilterApplied());
                                        GPUImageView imageView=img;
                                        new Callapi(encoded,imageView,mSelectedPack.get(position+1)).execute();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Stored in the dialog field because the back button and item click
                        // listeners above dismiss it through that field after it is shown.
                        dialog = new AlertDialog.Builder(ArtifactActivity.this)
                                .setView(view2).create();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                    }
                    else {


                        try {
                            // Same choice as in the dialog, but a pack grid position is already
                            // the list index, as index 0 is handled by the branch above.
                            if (!encoded.equals("")) {
                                new Callapi(encoded,img,mSelectedPack.get(position)).execute();
                            }else {
                                compressimage(img.getGPUImage().getBitmapWithFilterApplied());
                                new Callapi(encoded,img,mSelectedPack.get(position)).execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }});

        }
    }

    /**
     * Reads the EXIF orientation tag from the file at imagePath and turns it into clockwise
     * degrees. Only the three plain rotations map to 90, 180 or 270. Normal, flipped, missing or
     * unreadable values, and an IOException, all give 0.
     */
    public static int getCameraPhotoOrientation(String imagePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            Log.d("exifOrientation", String.valueOf(exifOrientation));
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d("orientation :", "" + orientation);
            // ORIENTATION_NORMAL is the fallback for a missing tag, so a photo with no orientation
            // hits no case and rotate stays 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }


    /**
     * Runs on the background thread. It undoes the camera rotation, then scales the bitmap to the
     * width of img while keeping its aspect ratio; any exception is logged and null returned.
     */
    private Bitmap getScaledBitMapBaseOnScreenSize(Bitmap bitmap) {
        try {

            // Uses the path part of ImageUri as a file path, which gives real EXIF data for file
            // URIs; if ExifInterface cannot read it, an IOException inside gives rotation 0.
            int rotate = ArtifactActivity.this.getCameraPhotoOrientation(ImageUri.getPath());
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            Bitmap scaledBitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);


            // img may not be laid out yet when the background task runs, and then getWidth is 0,
            // so the bitmap's own width is kept. Example: a rotated 3000x4000 bitmap with a view
            // width of 1080 gives ratio 1.333 and a height of 1440.
            int preWidth =img.getWidth() > 0 ? img.getWidth() : scaledBitmap1.getWidth();
            double ratio = (double)scaledBitmap1.getHeight() / (double)scaledBitmap1.getWidth();
            int height = (int) ((double)preWidth * ratio);

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap1,preWidth, height, false);
            return scaledBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Height comes before width in the parameters. The result fits inside the requested box, is
     * centred on its aspect ratio, and can be scaled up as well as down.
     */
    public static Bitmap scaleBitmapAndKeepRation(Bitmap targetBmp, int reqHeightInPixels, int reqWidthInPixels)
    {
        Matrix matrix = new Matrix();
        // CENTER uses one scale for both axes, the smaller of the two fit ratios. Example:
        // 2000x1000 into 1024x1024 gives scale 0.512 and 1024x512; 400x300 gives 2.56 and
        // 1024x768.
        matrix.setRectToRect(new RectF(0, 0, targetBmp.getWidth(), targetBmp.getHeight()), new RectF(0, 0, reqWidthInPixels, reqHeightInPixels), Matrix.ScaleToFit.CENTER);
        Bitmap scaledBitmap = Bitmap.createBitmap(targetBmp, 0, 0, targetBmp.getWidth(), targetBmp.getHeight(), matrix, true);
        return scaledBitmap;
    }


    /**
     * Mode 1 uses the save menu with its rotate item made visible; any other mode gets the filter
     * menu with the done action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(Module==1)
        {
            getMenuInflater().inflate(R.menu.save, menu);
            menu.findItem(R.id.rotate).setVisible(true);
        }
        else {
            getMenuInflater().inflate(R.menu.filter, menu);
        }
        return true;
    }

    /**
     * Items are handled only for modes 1 and 0; anything else, and unhandled ids, fall through to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(Module==1)
        {
            if (id == R.id.save) {

                // Captures what the view shows, including its current filter, as a new bitmap to
                // be written out.
                Bitmap bm=img.getGPUImage().getBitmapWithFilterApplied();


                Date date= new Date();
                FileOutputStream fOut = null;

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                // The timestamp to the second names the file, so two saves in the same second
                // write the same path.
                final String path= Environment.getExternalStorageDirectory()+"/" +getString(R.string.app_name_downloads)+"/"+dateFormat.format(date)+".jpeg";
                File directory = new File(Environment.getExternalStorageDirectory() + File.separator +getString(R.string.app_name_downloads));
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                try {
                    fOut = new FileOutputStream(path);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
                    return true;
                }

                // Written as JPEG at quality 100, so transparency in the bitmap is lost.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                File f = new File(path);

                // Tells the media scanner about the new file so gallery apps can list it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(f);
                intent.setData(contentUri);
                ArtifactActivity.this.sendBroadcast(intent);
                Toast.makeText(getApplicationContext(), "Image Saved in " + f.getAbsolutePath(),Toast.LENGTH_LONG).show();

                // Hands the saved path to the share screen and closes this one, so back from
                // sharing does not return here.
                Intent intent1=new Intent(getApplicationContext(),ShareActivitySingle.class);
                intent1.putExtra("ImagePath",path);
                startActivity(intent1);
                finish();
            } else if (id == R.id.rotate) {
                setRotationRight();

            } else if (id == android.R.id.home) {
                finish();
            }
        }
        else if(Module==0)
        {
            if (id == R.id.action_done)
            {
                Bitmap bm=img.getGPUImage().getBitmapWithFilterApplied();

                FileOutputStream fOut = null;
                // The hidden folder sits directly under external storage, which is why a single
                // mkdir is enough here.
                final String path= Environment.getExternalStorageDirectory()+ File.separator+ ".tempedit";
                File directory = new File(path);
                if (!directory.exists()) {
                    directory.mkdir();
                }
                // Always the same name, so each done action overwrites the previous temporary
                // result.
                File file = new File(path +File.separator+"temp.jpg");
                try {
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
                    return true;
                }

                bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The caller reads the result under the same "ImageUri" key this activity itself
                // accepts as input.
                Uri IMaguri=Uri.fromFile(file);
                Intent i = new Intent();
                i.putExtra("ImageUri",IMaguri.toString());
                setResult(Activity.RESULT_OK, i);
                finish();

                return true;
            }
            else if (id == android.R.id.home)
            {
                finish();
            }

        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Each call turns the displayed image a further 90 degrees clockwise, and the fourth call
     * returns it to normal. The view is rotated, not the bitmap, so the saved output follows the
     * view's GPUImage.
     */
    public void setRotationRight() {
        if (flag == 0) {
            img.setRotation(Rotation.ROTATION_90);
            flag = 1;
        } else {
            if (flag == 1) {
                img.setRotation(Rotation.ROTATION_180);
                flag = 2;
            } else {
                if (flag == 2) {
                    img.setRotation(Rotation.ROTATION_270);
                    flag = 3;
                } else {
                    if (flag == 3) {
                        img.setRotation(Rotation.NORMAL);
                        flag = 0;
                    }
                }

            }
        }
    }
    /**
     * Counts a network that is still connecting as online; getActiveNetworkInfo returns null when
     * there is no network, which gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**
     * The banner is requested only when a network is present; offline, the ad view is hidden so it
     * takes no space in the layout.
     */
    private void showBannerAd() {
        mAdView = (AdView)findViewById(R.id.adView);
        if (isOnline()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires two presses within three seconds to close the screen; the first press only shows a
     * hint.
     */
    @Override
    public void onBackPressed()
    {
        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            // The Handler is bound to the UI thread's looper, so the reset runs on the same thread
            // that reads exit.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }

    }

    /**
     * Uploads one encoded image for one style name in the background, then loads the returned file
     * into the given view on the UI thread.
     */
    private class Callapi extends AsyncTask<Object, Object, String> {

        String file_link;
        String encoded,type;
        GPUImageView imageView;
        /**
         * The encoding is captured when the task is built, so later changes to the activity's
         * encoded field do not affect a running upload.
         */
        public Callapi(String encoded, GPUImageView imageView,String type) {
            this.encoded=encoded;
            this.imageView=imageView;
            this.type=type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        /**
         * Returns the service's file_link, or the string "error" if the request or JSON handling
         * throws, including a null JSON object.
         */
        @Override
        protected String doInBackground(Object... args) {
            ArrayList<param> res = new ArrayList<>();

            // The whole Base64 PNG travels as the one form field "fileToUpload".
            res.add(new param("fileToUpload",encoded));

            JSONObject myJson = null;
            try {
                geturl urlobj = new geturl();

                String url = "https://filters.sample-host.example/"+type;
                myJson = urlobj.makeHttpRequestpost(url,res);
                // optString gives an empty string, not an exception, when the key is missing, so
                // only a thrown failure becomes "error".
                file_link = myJson.optString("file_link");
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }

            return file_link;
        }

        /**
         * "error" is the only value that shows the network toast; any other value is treated as a
         * file name on the service's output path.
         */
        @Override
        protected void onPostExecute(String file_link) {
            super.onPostExecute(file_link);
            if (file_link.equals("error")) {
                Toast.makeText(ArtifactActivity.this, "Please Check Internet Connection !!", Toast.LENGTH_LONG).show();

            } else {
                // The returned image replaces the current one, so the view's rotation is reset to
                // normal before the new bitmap arrives.
                imageView.setRotation(Rotation.NORMAL);
                uTarget = new Target(){
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Picasso's bitmap may be immutable, so a mutable copy is made before a
                        // Canvas is bound to it.
                        Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);

                        Canvas canvas = new Canvas(mutableBitmap);

                        Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        clearPaint.setColor(Color.RED);
                        clearPaint.setTextSize(25);
                        Rect bounds = new Rect();
                        clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                        String string = "Hello World";

// Get the bounds for text
                        clearPaint.getTextBounds(string, 0, string.length(), bounds);

                        // Crop 20px off the top and 10px off the bottom of the returned image
                        mutableBitmap=Bitmap.createBitmap(mutableBitmap,0,20,mutableBitmap.getWidth(),mutableBitmap.getHeight()-30);

                        // The old image is cleared from the GPUImage before the cropped result is
                        // set, so the view shows only the new bitmap.
                        imageView.getGPUImage().deleteImage();
                        imageView.setImage(mutableBitmap);

                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                // Loads asynchronously into uTarget; on failure onBitmapFailed does nothing, so
                // the previous image stays shown.
                Picasso.get().load("https://filters.sample-host.example/output/"+file_link).into(uTarget);
            }
        }
    }
}
