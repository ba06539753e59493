/*
 * Lets the user apply remotely rendered art effects to the shared bitmap held by the App object.
 * On create it fetches a category list through geturl and shows it in the pack grid. Tapping a
 * category fetches that category's effects into the image grid. Tapping an effect stores its id in
 * current_effects; GetImageCallling then uploads the current image, and on success PrecessCalling
 * asks the render endpoint to apply the effect to the returned photo id and loads the result into
 * the GPUImageView. The single hud field is shown and dismissed across these steps, and saving
 * writes the displayed bitmap back to App.
 */
package com.syvotor.photolab.artfilters.Latest;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.teldenia.admodule.AdmobActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.syvotor.photolab.artfilters.AllStaticData;
import com.syvotor.photolab.artfilters.App;
import com.syvotor.photolab.artfilters.Model.Category.Category;
import com.syvotor.photolab.artfilters.Model.Category.Datum;
import com.syvotor.photolab.artfilters.Model.DataModel;
import com.syvotor.photolab.artfilters.R;
import com.syvotor.photolab.artfilters.Utils.MyAsyncTaskCallback;
import com.syvotor.photolab.artfilters.Utils.geturl;
import com.syvotor.photolab.artfilters.Utils.param;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nested AsyncTasks and adapters are inner classes, so they read and write this activity's
 * fields (hud, img, current_effects, the grids) directly.
 */
public class Category_latest1 extends AdmobActivity {
    /**
     * Content type for the uploaded file part in run().
     */
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
    /**
     * Used only by runprocess; it has OkHttp's default cookie jar, so render requests carry none
     * of the cookies collected in cookieJar.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Parsed response of the last category tap; its data list feeds Getalldatalist_detail.
     */
    DataModel dataModel_detail;
    Category GetalldataModel;
    InputStream is = null;
    /**
     * Category list for the pack grid; the response callback replaces this reference with the
     * parsed model's list.
     */
    ArrayList<Datum> Getalldatalist = new ArrayList();
    int flag = 0;
    public String[] mSelectedPack;
    /**
     * 0 unless the launching intent carries a "module" extra; picks which menu is inflated and
     * which menu item saves.
     */
    Integer Module = 0;
    Uri ImageUri;
    KProgressHUD hud;
    Toolbar toolbar;
    LinearLayout layout;
    GPUImageToneCurveFilter filter;
    private AdView mAdView;
    private TwoWayGridView mPackGrid, mImageGrid;
    GPUImageView img;
    ImageView img_back_filter, BackgroundBlurLayer;
    /**
     * Effects of the selected category, shown by ImageAdapter1 and indexed by its click handler.
     */
    ArrayList<com.syvotor.photolab.artfilters.Model.Datum> Getalldatalist_detail = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so this block precedes it; a
        // failure here is only logged and the layout still loads.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.activity_filter);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Magical Effects");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // SRC_ATOP paints the tint only where the arrow drawable is opaque, so the arrow keeps its
        // shape but takes the backarrowcolor.
        Drawable upArrow = getResources().getDrawable(R.drawable.left);
        upArrow.setColorFilter(getResources().getColor(R.color.backarrowcolor),
                PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Starts the category request before views are looked up; its callback reaches mPackGrid
        // through initGrid, so it relies on initilizeVariables having run by the time the response
        // is handled.
        GetAllCategory();
        initilizeVariables();
        App appState = ((App) getApplication());
        // img is assigned in initilizeVariables, so this has to follow that call; the preview
        // starts from the bitmap App currently holds.
        img.setImage(appState.getimage());
        // The default 1 is only used if the key exists but holds no int; without the extra Module
        // stays 0.
        if (getIntent().hasExtra("module")) {
            Module = getIntent().getIntExtra("module", 1);
        }
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        BackgroundBlurLayer.setImageResource(AllStaticData.BackgroundImage);
        // Returns from the effect grid to the category grid, undoing the visibility swap made in
        // initGrid's click handler.
        img_back_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPackGrid.setVisibility(mPackGrid.VISIBLE);
                mImageGrid.setVisibility(mImageGrid.GONE);
                img_back_filter.setVisibility(img_back_filter.GONE);
            }
        });
        // Effect taps are handled by the click listener each ImageAdapter1 view sets on itself, so
        // this grid-level listener does nothing.
        mImageGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Keeps cookies per host. Each response replaces that host's whole list instead of merging,
     * and a host with no entry gets an empty list so no Cookie header is sent.
     */
    CookieJar cookieJar = new CookieJar() {
        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<String, List<Cookie>>();

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            cookieStore.put(url.host(), cookies);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url.host());
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    };

    /**
     * First network step: writes the App bitmap as JPEG at quality 100 to App's JPEG path, uploads
     * that file as multipart field "file" named image.jpeg, and returns the raw response body. It
     * blocks, so it is called from GetImageCallling.doInBackground.
     */
    public String run() throws Exception {

        try {
            Bitmap mBitmap = ((App) getApplication()).getimage();
            // The file has to be fully written and closed before the request body reads it; a
            // failure is rethrown so the calling task reports "error".
            FileOutputStream out = new FileOutputStream(((App) getApplication()).getJPEGPath());
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "image.jpeg",
                        RequestBody.create(MEDIA_TYPE_JPEG, new File(((App) getApplication()).getJPEGPath()))).build();

        Request request = new Request.Builder()
                .url("https://photomania.net/upload/file")
                .post(requestBody)
                .build();
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // Built per call but sharing cookieJar, so cookies set by the upload response stay in the
        // jar for later uploads.
        OkHttpClient client1 = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .build();
        // execute() blocks until the response arrives; a non-2xx reply still returns its body
        // here, while I/O failures propagate to the caller.
        Response response = client1.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Second network step: posts the photo id from the upload and the chosen effect id as
     * multipart form fields and returns the raw body; the "" + concatenation turns a null argument
     * into the text "null".
     */
    public String runprocess(String pid, String effectid) throws Exception {
        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("photoId", "" + pid)
                .addFormDataPart("effectId", "" + effectid)
                .build();
        Request request = new Request.Builder()
                .url("https://photomania.net/render")
                .post(formBody)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    private void initilizeVariables() {

        layout = (LinearLayout) findViewById(R.id.BannerAd);
        img = (GPUImageView) findViewById(R.id.img);
        // CENTER_INSIDE scales the image down to fit the view without cropping.
        img.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        img_back_filter = (ImageView) findViewById(R.id.ic_back_filter);
        mImageGrid = (TwoWayGridView) findViewById(R.id.gridview);
        mPackGrid = (TwoWayGridView) findViewById(R.id.gridview1);
        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
    }

    /**
     * Called only after a successful category response; binds the category list and handles a tap
     * by fetching that category's effects.
     */
    private void initGrid() {
        mPackGrid.setAdapter(new ImageAdapter(Category_latest1.this, Getalldatalist));
        mPackGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view,
                                    int position, long id) {
                // Sent empty; the category travels in the request path instead.
                final ArrayList<param> nameValuePairs = new ArrayList();
                // Creates a new non-cancellable HUD and replaces the hud field; ImageAdapter1
                // clicks later call show() on this same instance.
                hud = KProgressHUD.create(Category_latest1.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setDimAmount(0.5f)
                        .setCancellable(false)
                        .show();
                // The path is built from the tapped category's name, e.g. a category named Sketch
                // requests "getalldata/Sketch".
                new geturl().getdata(Category_latest1.this, new MyAsyncTaskCallback() {
                    @Override
                    public void onAsyncTaskComplete(String Response) {
                        // Clears the list the current effect adapter still holds, before the field
                        // is pointed at the newly parsed list.
                        Getalldatalist_detail.clear();
                        try {
                            Gson gson = new Gson();
                            dataModel_detail = gson.fromJson(Response, DataModel.class);
                            Getalldatalist_detail = (ArrayList<com.syvotor.photolab.artfilters.Model.Datum>) dataModel_detail.getData();
                            try {
                                hud.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // When the response's error flag is set, the image grid keeps its
                            // previous adapter and no message is shown.
                            if (!dataModel_detail.getError()) {
                                mImageGrid.setAdapter(new ImageAdapter1(Category_latest1.this, Getalldatalist_detail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                hud.dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            Toast.makeText(Category_latest1.this, "Please check internet connection and try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }, nameValuePairs, "getalldata/" + Getalldatalist.get(position).getName());
                // The grids are swapped at tap time, before the response arrives, so the image
                // grid may briefly show the previous category's effects.
                mPackGrid.setVisibility(mPackGrid.GONE);
                mImageGrid.setVisibility(mImageGrid.VISIBLE);
                img_back_filter.setVisibility(img_back_filter.VISIBLE);
            }
        });
    }

    /**
     * Render step of the chain: given the photo id from the upload, renders current_effects on it
     * and loads the result into img.
     */
    public class PrecessCalling extends AsyncTask<Void, String, String> {
        String pid = "";
        Bitmap bitmap;
        String pcode, pasktime, pimageurl, pposition;


        public PrecessCalling(String pid) {
            this.pid = pid;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Below KitKat no request is made and the task still reports "valid".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String resp = null;
                try {
                    // current_effects is read at execution time, so it is the effect id stored by
                    // the most recent effect tap.
                    resp = runprocess(pid, current_effects);
                    Log.d("resp1", resp);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("error", "" + e.getMessage());
                    // "error" sends onPostExecute to the toast branch, which dismisses the HUD.
                    return "error";
                }
                try {
                    JSONObject jobj = new JSONObject(resp);
                    // optString returns "" when the key is absent, so a reply without "url"
                    // continues with an empty address.
                    pimageurl = jobj.optString("url");
                    URL url = null;
                    try {
                        url = new URL(pimageurl.replace("\\", ""));
                        InputStream in = url.openConnection().getInputStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (IOException e) {
                        System.out.println(e);
                    }
                    return "valid";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "error";
                }
            }

            return "valid";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread; both branches end with the HUD dismissed, either directly or
            // from the Glide callbacks.
            if (result.equals("valid")) {

                // Handed to showAd from the base activity; its body runs only when that method
                // invokes the callable.
                Callable<Void> callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        try {
                            // Loads the cleaned result URL again through Glide, bound to the
                            // application context and not to this activity's lifecycle; the target
                            // callbacks run on the main thread.
                            Glide.with(Category_latest1.this.getApplicationContext()).asBitmap()
                                    .load(pimageurl.replace("\\", ""))
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            // Clears the image GPUImage holds before the rendered
                                            // bitmap is set.
                                            img.getGPUImage().deleteImage();
                                            img.setImage(resource);
                                            try {
                                                hud.dismiss();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            try {
                                                hud.dismiss();
                                                Toast.makeText(Category_latest1.this, "Image loading failed. Please try again.", Toast.LENGTH_LONG).show();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });

                        } catch (Exception ex) {
                            // Reached only by exceptions thrown while starting the Glide request,
                            // not by load failures, which go to onLoadFailed.
                            Toast.makeText(Category_latest1.this, "Check Network Connection and try again !!", Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }
                        return null;
                    }
                };
                showAd(callable);
            } else {
                try {
                    hud.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(Category_latest1.this, "Check Network Connection and try again !!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Effect id of the last tapped effect; written on the UI thread by ImageAdapter1 and read on a
     * background thread by PrecessCalling.
     */
    String current_effects;

    /**
     * Upload step of the chain: runs run() in the background and, on success, starts
     * PrecessCalling with the returned photo id.
     */
    public class GetImageCallling extends AsyncTask<Void, String, String> {
        /**
         * Filled from the upload reply; only id is passed on to the render step.
         */
        String id, url, expires_at, width, height, url_secure;

        @Override
        protected String doInBackground(Void... params) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String resp = null;
                try {
                    resp = run();
                    Log.d("resp", resp);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("error", "" + e.getMessage());
                    return "error";
                }
                try {
                    JSONObject jobj = new JSONObject(resp);
                    // A reply lacking "id" yields "", which the render request then sends as
                    // photoId.
                    id = jobj.optString("id");
                    url = jobj.optString("url");
                    url_secure = jobj.optString("url_secure");
                    width = jobj.optString("width");
                    height = jobj.optString("height");
                    expires_at = jobj.optString("expires_at");
                    return "valid";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "error";
                }
            }
            return "valid";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("valid")) {
                // Starting the next task from onPostExecute means the render request goes out only
                // after the upload has finished.
                new PrecessCalling(id).execute();
            } else {
                // Dismisses the HUD shown by the effect tap, since the chain stops here.
                try {
                    hud.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(Category_latest1.this, "Check Network Connection and try again !!", Toast.LENGTH_LONG).show();
            }
        }
    }

    private static final String IMGUR_CLIENT_ID = "...";

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or "" if hashing
     * throws. Each digest byte is masked with 0xFF so negatives map to 0–255 (byte -1 gives "ff"),
     * and single digits are zero-padded (0x0A gives "0a"), so the result is 32 characters.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                String s = Integer.toHexString(bytes[i] & 0xFF);
                while (s.length() < 2)
                    s = "0" + s;
                sb.append(s);
            }
            return sb.toString();
        } catch (Exception exc) {
            exc.printStackTrace();
            return "";
        }
    }

    /**
     * Fetches the category list from the "getcategory" path behind a non-cancellable HUD and, on a
     * response without the error flag, fills the pack grid.
     */
    public void GetAllCategory() {
        final ArrayList<param> nameValuePairs = new ArrayList();
        hud = KProgressHUD.create(Category_latest1.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
                .setCancellable(false)
                .show();

        new geturl().getdata(Category_latest1.this, new MyAsyncTaskCallback() {
            @Override
            public void onAsyncTaskComplete(String Response) {
                // Empties the old list before parsing; the field is then replaced with the parsed
                // model's list.
                Getalldatalist.clear();
                try {
                    Gson gson = new Gson();
                    GetalldataModel = gson.fromJson(Response, Category.class);
                    // The cast holds only if getData returns an ArrayList; otherwise the
                    // ClassCastException goes to the toast branch.
                    Getalldatalist = (ArrayList<Datum>) GetalldataModel.getData();
                    try {
                        hud.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With the error flag set, the HUD is dismissed but no adapter is attached and
                    // no message appears.
                    if (!GetalldataModel.getError()) {
                        initGrid();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        hud.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    Toast.makeText(Category_latest1.this, "Please check internet connection and try again.", Toast.LENGTH_LONG).show();
                }
            }
        }, nameValuePairs, "getcategory");
    }

    @Override
    public void onBackPressed() {
        // Offers three exits: Save stores the displayed filtered bitmap in App and finishes,
        // Cancel keeps editing, and Discard finishes and leaves App's image unchanged.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("Are you want to exit without saving image ?");
        alertDialogBuilder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // if this button is clicked, close
                // current activity
                Bitmap mBitmap = img.getGPUImage().getBitmapWithFilterApplied();
                ((App) getApplication()).setimage(mBitmap);
                Category_latest1.this.finish();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNeutralButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Save saves through showAd, while finish() is called right after showAd returns,
        // independent of when the callable runs.
        if (Module == 1) {
            if (id == R.id.save) {
                Callable<Void> callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Bitmap mBitmap = img.getGPUImage().getBitmapWithFilterApplied();
                        ((App) getApplication()).setimage(mBitmap);
                        return null;
                    }
                };
                showAd(callable);
                Category_latest1.this.finish();
            } else if (id == android.R.id.home) {
                Category_latest1.this.finish();
            }
        } else if (Module == 0) {
            // Done writes the filtered bitmap to App synchronously before finishing, and returns
            // true so the event is consumed.
            if (id == R.id.action_done) {
                Bitmap mBitmap = img.getGPUImage().getBitmapWithFilterApplied();
                ((App) getApplication()).setimage(mBitmap);
                finish();
                return true;
            } else if (id == android.R.id.home) {
                finish();
            }
        }

        // Reached for unmatched items, and for home after finish() has already been called.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (Module == 1) {
            // Module 1 inflates the menu with R.id.save; any other value inflates the menu with
            // action_done, though onOptionsItemSelected acts only for 0 and 1.
            getMenuInflater().inflate(R.menu.save, menu);
        } else {
            getMenuInflater().inflate(R.menu.filter, menu);
        }
        return true;
    }

    /**
     * Shows each category as a circular image; taps are handled by the grid listener in initGrid,
     * which uses the position.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        ArrayList<Datum> categorylist;

        public ImageAdapter(Context context, ArrayList<Datum> categorylist) {
            this.context = context;
            this.categorylist = categorylist;
        }

        @Override
        public int getCount() {
            return categorylist.size();
        }

        @Override
        public Object getItem(int i) {
            // Items and ids are not exposed; callers index categorylist by position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so every call inflates a new row and overwrites the
            // shared viewHolder field.
            LayoutInflater mLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = new View(context);
            viewHolder = new ViewHolderItem();
            v = mLayoutInflater.inflate(R.layout.edit_grid_item,
                    null);

            viewHolder.imageView = (ImageView) v
                    .findViewById(R.id.img_theme);

            v.setTag(viewHolder);
            // Address is the imageurl string resource followed by the category's image value;
            // Picasso crops it to a circle and shows round_placeholder until it loads.
            Picasso.get()
                    .load(context.getResources().getString(R.string.imageurl) + categorylist.get(position).getImage())
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.round_placeholder)
                    .into(viewHolder.imageView);
            return v;
        }

        ViewHolderItem viewHolder;

        class ViewHolderItem {
            ImageView imageView;
        }
    }

    /**
     * Shows a category's effects; each row handles its own click to start the upload-and-render
     * chain.
     */
    public class ImageAdapter1 extends BaseAdapter {
        private Context context;
        ArrayList<com.syvotor.photolab.artfilters.Model.Datum> categorylist;

        public ImageAdapter1(Context context, ArrayList<com.syvotor.photolab.artfilters.Model.Datum> categorylist) {
            this.context = context;
            this.categorylist = categorylist;
        }

        @Override
        public int getCount() {
            return categorylist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewHolder = new ViewHolderItem();
            View v = mLayoutInflater.inflate(R.layout.edit_grid_item,
                    null);
            viewHolder.imageView = (ImageView) v
                    .findViewById(R.id.img_theme);
            v.setTag(viewHolder);
            // Uses the detail_image_string resource as the address prefix for effect images.
            Picasso.get()
                    .load(getString(R.string.detail_image_string) + categorylist.get(position).getImage())
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.round_placeholder)
                    .into(viewHolder.imageView);
            // Replaces the holder tag with the row position, which the click handler reads back as
            // an Integer.
            v.setTag(position);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    com.syvotor.photolab.artfilters.Model.Datum cm = categorylist.get(pos);
                    // Stores the tapped effect's id for PrecessCalling to read once the upload has
                    // finished.
                    current_effects = cm.getEffectId();
                    // Shows the HUD created by the last category tap again; the task chain
                    // dismisses it when it ends.
                    hud.show();
                    new GetImageCallling().execute();
                }
            });
            return v;
        }

        ViewHolderItem viewHolder;

        class ViewHolderItem {
            ImageView imageView;
        }
    }
}
