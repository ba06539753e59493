/*
 * Shows the app's shared image in a GPU image view and lets the user run remote art effects on it.
 * At start the image is scaled and Base64-encoded as a PNG on a background thread. That encoded
 * string is then reused for every effect request. Picking an effect from the pack grid, or from
 * the "More" dialog, posts the string to a filter service under the effect's name. The returned
 * file name is downloaded with Picasso inside a callable handed to showAd, and the image is
 * cropped and put back into the view. Save, done or the back dialog write the filtered bitmap into
 * App before finishing; which menu appears depends on Module.
 */
package com.syvotor.photolab.artfilters.Latest;

import android.content.Context;
import android.content.DialogInterface;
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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.BitmapCompat;

import com.teldenia.admodule.AdmobActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.syvotor.photolab.artfilters.AllStaticData;
import com.syvotor.photolab.artfilters.App;
import com.syvotor.photolab.artfilters.R;
import com.syvotor.photolab.artfilters.SimpleAdapter;
import com.syvotor.photolab.artfilters.edit.ImageAdapter;
import com.syvotor.photolab.artfilters.Utils.geturl;
import com.syvotor.photolab.artfilters.Utils.param;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.Rotation;

public class ArtifactActivity_latest extends AdmobActivity {

    GPUImageToneCurveFilter filter;
    private boolean exit = false;
    Uri ImageUri;
    /**
     * Progress overlay created in Callapi.onPreExecute and dismissed in onPostExecute. It is kept
     * on the activity because both callbacks of the task reach it through this field.
     */
    KProgressHUD hud;
    private TwoWayGridView mImageGrid, mPackGrid;
    InputStream is = null;
    App app;
    GPUImageView img;
    LinearLayout layout;
    Toolbar toolbar;
    private AdView mAdView;
    /**
     * Effect names sent as the last path segment of the upload URL. Entry 0 is the "More"
     * placeholder, so the pack grid's position indexes this list directly, while the dialog's
     * positions are shifted by one.
     */
    public ArrayList<String> mSelectedPack = new ArrayList<String>();
    ImageView img_back_filter;
    ImageView BackgroundBlurLayer;
    /**
     * Current rotation step for setRotationRight, from 0 to 3, with each step adding 90 degrees.
     */
    int flag = 0;
    /**
     * Stays 0 unless the starting intent carries a "module" extra. 1 selects the save and rotate
     * menu, 0 the done menu, and any other value leaves only the superclass handling.
     */
    Integer Module = 0;
    Bitmap bitmap;
    /**
     * An empty string means no encoded upload payload exists yet; the grid click handlers check
     * this before building a request.
     */
    String encoded = "";
    Target mTarget;
    /**
     * Held in a field so that the back button and item listeners created inside the pack grid
     * handler can dismiss the dialog after it is built.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is added, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_artifact);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Art Effects");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable arrow = getResources().getDrawable(R.drawable.left);
        arrow.setColorFilter(getResources().getColor(R.color.backarrowcolor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(arrow);
        // Must run before img is used on the next lines, since it is the place where img and the
        // grids are looked up.
        initilizeVariables();

        app = (App) getApplication();
        img.setImage(app.getimage());

        // Encoding happens off the UI thread because scaling and PNG compression of a full image
        // can be slow. The result lands in the encoded field for later clicks.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    Bitmap bitmap = app.getimage();
                    compressimage(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Without this extra Module keeps its initial 0. If the extra exists but is not an int,
        // the default of 1 is used.
        if (getIntent().hasExtra("module")) {
            Module = getIntent().getIntExtra("module", 1);
        }


        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        BackgroundBlurLayer.setImageResource(AllStaticData.BackgroundImage);


        // Returns from the effect image grid to the pack grid by swapping their visibility and
        // hiding this back icon.
        img_back_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPackGrid.setVisibility(mPackGrid.VISIBLE);
                mImageGrid.setVisibility(mImageGrid.GONE);
                img_back_filter.setVisibility(img_back_filter.GONE);
            }
        });

        mImageGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {


            }
        });
        initGrid();
    }

    /**
     * Sets both this.bitmap and this.encoded, choosing the target size by the bitmap's allocation
     * size. For example, a 300x300 ARGB_8888 bitmap takes 360,000 bytes, which is under 512,000,
     * so it is scaled to fit 1024x1024 (here 1024x1024) with quality 50. A 1000x800 one takes
     * 3,200,000 bytes, so quality becomes 25,600,000 / 3,200,000 = 8 and it is fit into 512x512,
     * giving about 512x410.
     */
    private void compressimage(Bitmap bitmap) {
        this.bitmap = bitmap;
        int dataSize = BitmapCompat.getAllocationByteCount(this.bitmap);
        if (dataSize < 512000) {
            Bitmap bitmap1 = scaleBitmapAndKeepRation(this.bitmap, 1024, 1024);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            bitmap1.compress(Bitmap.CompressFormat.PNG, 50, bs);
            // Base64.DEFAULT wraps the output with line breaks. That text is exactly what goes
            // into the fileToUpload parameter.
            this.encoded = Base64.encodeToString(bs.toByteArray(), Base64.DEFAULT);

        } else {

            int quality = 25600000 / BitmapCompat.getAllocationByteCount(this.bitmap);
            // Allocations above 25,600,000 bytes make the integer division 0, so the quality is
            // raised to the lowest nonzero value.
            if (quality == 0) {
                quality = 1;
            }
            Bitmap bitmap1 = scaleBitmapAndKeepRation(this.bitmap, 512, 512);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            bitmap1.compress(Bitmap.CompressFormat.PNG, quality, bs);
            this.encoded = Base64.encodeToString(bs.toByteArray(), Base64.DEFAULT);

        }
    }

    private void initilizeVariables() {
        layout = (LinearLayout) findViewById(R.id.BannerAd);
        img = (GPUImageView) findViewById(R.id.img);
        img.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        img_back_filter = (ImageView) findViewById(R.id.ic_back_filter);
        mImageGrid = (TwoWayGridView) findViewById(R.id.gridview);
        mPackGrid = (TwoWayGridView) findViewById(R.id.gridview1);
        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);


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
     * Wires the pack grid. Position 0 opens a dialog listing all effects, and any other position
     * sends its effect at once. Both paths build the upload from the cached encoded string or,
     * when it is still empty, encode the currently filtered bitmap synchronously first.
     */
    private void initGrid() {

        mPackGrid.setAdapter(new ImageAdapter(this, AllStaticData.artifactsIds));


        mPackGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {

                // Position 0 corresponds to the "More" entry in mSelectedPack, so it opens the
                // full list instead of sending a request.
                if (position == 0) {

                    SimpleAdapter adapter = new SimpleAdapter(ArtifactActivity_latest.this, true, AllStaticData.artifactsIds);

                    LayoutInflater factory = getLayoutInflater();
                    final View dialogView = factory.inflate(R.layout.dialoglist, null);
                    GridView gridView = (GridView) dialogView.findViewById(R.id.gridview);
                    ImageView back = (ImageView) dialogView.findViewById(R.id.back);
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    gridView.setAdapter(adapter);

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The dialog closes before the request starts, so the progress overlay
                            // from Callapi is not shown beneath it.
                            dialog.dismiss();
                            try {
                                // Covers the case where the background encoding from onCreate has
                                // not yet stored a value. The image is then encoded here on the UI
                                // thread from what the view currently shows.
                                if (encoded.equals("")) {
                                    compressimage(img.getGPUImage().getBitmapWithFilterApplied());
                                    // Dialog positions start at the first real effect, so one is
                                    // added to skip "More". For example, dialog position 0 sends
                                    // "filte-57-hd".
                                    new Callapi(encoded, img, mSelectedPack.get(position + 1)).execute();

                                } else {
                                    new Callapi(encoded, img, mSelectedPack.get(position + 1)).execute();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });


                    dialog = new AlertDialog.Builder(ArtifactActivity_latest.this).setView(dialogView).create();
                    // A transparent window background lets the inflated layout define the dialog's
                    // visible shape.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                } else {

                    try {
                        // Same fallback as in the dialog. Here position maps straight onto
                        // mSelectedPack, so position 3 sends "filte-59-hd".
                        if (encoded.equals("")) {
                            compressimage(img.getGPUImage().getBitmapWithFilterApplied());
                            new Callapi(encoded, img, mSelectedPack.get(position)).execute();
                        } else {
                            new Callapi(encoded, img, mSelectedPack.get(position)).execute();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Reads the EXIF orientation of the file at imagePath and returns it as clockwise degrees: 90,
     * 180 or 270. Any other orientation value, or an IOException while reading, gives 0.
     */
    public static int getCameraPhotoOrientation(String imagePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            Log.d("exifOrientation", exifOrientation);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Log.d("orientation :", "" + orientation);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    private Bitmap getScaledBitMapBaseOnScreenSize(Bitmap bitmapImage) {
        Bitmap rotatedBitmap, scaledBitmapNew = null;
        try {
            int orientation = getCameraPhotoOrientation(ImageUri.getPath());

            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            rotatedBitmap = Bitmap.createBitmap(bitmapImage, 0, 0, bitmapImage.getWidth(), bitmapImage.getHeight(), matrix, true);
            int displaywidth = img.getWidth();
            int calculatedhight = (int) ((double) rotatedBitmap.getHeight() * ((double) displaywidth / (double) rotatedBitmap.getWidth()));


            scaledBitmapNew = Bitmap.createScaledBitmap(rotatedBitmap, displaywidth, calculatedhight, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scaledBitmapNew;
    }

    /**
     * Builds a matrix that maps the whole bitmap into a reqWidth by reqHeight box, centered and
     * with the aspect ratio kept, then renders through it. Smaller images are enlarged as well.
     * For example, 2000x1000 into 1024x1024 uses scale 0.512 and gives 1024x512, while 500x250
     * uses scale 2.048 and gives the same size. The height parameter comes before the width.
     */
    public static Bitmap scaleBitmapAndKeepRation(Bitmap targetBmp, int reqHeightInPixels, int reqWidthInPixels) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, targetBmp.getWidth(), targetBmp.getHeight()), new RectF(0, 0, reqWidthInPixels, reqHeightInPixels), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(targetBmp, 0, 0, targetBmp.getWidth(), targetBmp.getHeight(), matrix, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (Module == 1) {
            // The save menu's rotate item is made visible only in this mode; the filter menu is
            // used for every other Module value.
            getMenuInflater().inflate(R.menu.save, menu);
            MenuItem item = menu.findItem(R.id.rotate);
            item.setVisible(true);
        } else {
            getMenuInflater().inflate(R.menu.filter, menu);

        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each branch acts only on its own menu's items. Items not matched here, and every Module
        // value other than 0 or 1, go to the superclass.
        if (Module == 1) {
            if (id == R.id.save) {
                //Save image
                Bitmap bitmap = img.getGPUImage().getBitmapWithFilterApplied();
                // Hands the filtered result back through the shared App object; the screen that
                // reads it is outside this activity.
                app.setimage(bitmap);
                finish();
            } else if (id == R.id.rotate) {
                setRotationRight();
            } else if (id == android.R.id.home) {
                finish();
            }

        } else if (Module == 0) {
            if (id == R.id.action_done) {
                //Save image
                Bitmap bitmap = img.getGPUImage().getBitmapWithFilterApplied();
                app.setimage(bitmap);
                finish();
                return true;
            }else if (id == android.R.id.home) {
                finish();
            }
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call advances one quarter turn and wraps after 270 back to NORMAL. A flag outside 0 to
     * 3 leaves the rotation unchanged.
     */
    public void setRotationRight() {
        if (flag == 0) {
            img.setRotation(Rotation.ROTATION_90);
            flag = 1;
        } else if (flag == 1) {
            img.setRotation(Rotation.ROTATION_180);
            flag = 2;
        } else if (flag == 2) {
            img.setRotation(Rotation.ROTATION_270);
            flag = 3;
        } else if (flag == 3) {
            img.setRotation(Rotation.NORMAL);
            flag = 0;
        }
    }

    /**
     * True only when an active network exists and is connected or connecting. No active network,
     * which gives null, returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Offers three outcomes: Save stores the filtered bitmap in App and finishes, Cancel only
        // closes the dialog, and Discard finishes without storing anything.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you want to exit without saving image ?");
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bitmap bitmap = img.getGPUImage().getBitmapWithFilterApplied();
                app.setimage(bitmap);
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Posts the encoded image for one effect type and, on success, replaces the view's image with
     * the downloaded result. It returns the service's file_link, or the literal "error" when the
     * request throws, and onPostExecute branches on that value.
     */
    private class Callapi extends AsyncTask<Object, Object, String> {

        String file_link;
        String encoded;
        GPUImageView img;
        String type;

        public Callapi(String encoded, GPUImageView img, String type) {
            this.encoded = encoded;
            this.img = img;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable, so the user cannot interact until onPostExecute dismisses it.
            hud = KProgressHUD.create(ArtifactActivity_latest.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setDimAmount(0.5f)
                    .setCancellable(false)
                    .show();
        }

        @Override
        protected String doInBackground(Object... voids) {

            List<param> myparam = new ArrayList<>();
            // The service receives the Base64 payload under the form field name fileToUpload. The
            // effect name is carried in the URL path instead.
            param pa = new param("fileToUpload", encoded);
            myparam.add(pa);
            try {
                JSONObject jsonObject = new geturl().makeHttpRequestpost("https://filters.sample-host.example/" + type, myparam);
                // optString returns an empty string when the key is missing, which onPostExecute
                // treats as a success value.
                file_link = jsonObject.optString("file_link");
                return file_link;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a failed request or a null response, turns into this
                // sentinel. onPostExecute maps it to the connectivity toast.
                return "error";
            }


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Dismissal failures are only logged so that the result is still handled below.
                hud.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (s.equals("error")) {

                Toast.makeText(ArtifactActivity_latest.this, "Please Check Internet Connection !!", Toast.LENGTH_LONG).show();
            } else {
                // The downloaded image replaces whatever the user had rotated, so the view's
                // rotation returns to NORMAL before it arrives.
                img.setRotation(Rotation.NORMAL);


                // The download is wrapped in a callable and given to showAd from the base
                // activity. The Picasso request starts only when that callable runs.
                Callable<Void> adTask = new Callable<Void>() {

                    @Override
                    public Void call() throws Exception {

                        // Kept in a field because Picasso holds targets only weakly. A target
                        // reachable from nowhere else could be collected before the image arrives.
                        mTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // Picasso may deliver an immutable bitmap, so a mutable copy is
                                // made before any drawing or cropping.
                                Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
                                Canvas canvas = new Canvas(mutableBitmap);
                                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                paint.setColor(Color.RED);
                                paint.setTextSize(25);
                                Rect textBounds = new Rect();
                                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                paint.getTextBounds("Hello World", 0, "Hello World".length(), textBounds);
                                // Cut 20 pixel rows off the top and 10 off the bottom of the result
                                Bitmap scaledBitmap = Bitmap.createBitmap(mutableBitmap, 0, 20, mutableBitmap.getWidth(), mutableBitmap.getHeight() - 30);
                                // The view's current image is released before the cropped result
                                // is set.
                                img.getGPUImage().deleteImage();
                                img.setImage(scaledBitmap);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };

                        // The file name returned by the service, s, is appended to the output path
                        // to form the download URL.
                        Picasso.get().load("https://filters.sample-host.example/output/" + s).into(mTarget);
                        return null;
                    }
                };

                showAd(adTask);


            }
        }
    }

}
