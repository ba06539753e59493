/*
 * Builds a square photo composition over a blurred backdrop, with background, overlay, sticker and
 * text layers, and hands the flattened result on. On start, setImageOnImageView writes the bitmap
 * held by App to a temporary JPEG at StoredPath, shows it in img_main, then blurs the same file
 * into img_blur. Four bottom-bar tools each have a select and an unselect card; opening one fills
 * the two shared grids through a LoadCatagoryAndItem method that rebinds their click listeners.
 * Stickers and text pieces are StickerViews kept in mStickers and focused by dispatchTouchEvent.
 * Saving draws rlout_full_img into a bitmap that is written to storage or stored back in App.
 */
package com.syvotor.photolab.artfilters.Latest;

import afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.teldenia.admodule.AdmobActivity;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.syvotor.photolab.artfilters.AllStaticData;
import com.syvotor.photolab.artfilters.App;
import com.syvotor.photolab.artfilters.R;
import com.syvotor.photolab.artfilters.ShareActivitySingle;
import com.syvotor.photolab.artfilters.TextFormatActivity;
import com.syvotor.photolab.artfilters.bost.ArrayListForCheckBOSTCatagory;
import com.syvotor.photolab.artfilters.bost.ArrayListForCheckBOSTItem;
import com.syvotor.photolab.artfilters.bost.ImageAdepterForBOSTCatagory;
import com.syvotor.photolab.artfilters.bost.ImageAdepterForBOSTItem;
import com.syvotor.photolab.artfilters.edit.FilterActivity;
import com.syvotor.photolab.artfilters.gellery_action.GlideImageLoader;
import com.syvotor.photolab.artfilters.gellery_action.GlidePauseOnScrollListener;
import com.syvotor.photolab.artfilters.new_sticker.StickerView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import jp.wasabeef.picasso.transformations.BlurTransformation;

public class InstaSquereActivity_latest extends AdmobActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {
    /**
     * Dialog id passed to the color picker; onColorSelected receives it back but does not check
     * it.
     */
    private static final int DIALOG_ID = 0;
    /**
     * Request code for the backdrop gallery pick; mOnHanlderResultCallbackForBG only acts when the
     * returned code equals it.
     */
    private static int REQUESTCODEFORBACKGROUND = 150;
    ImageLoader imageloader;
    GlidePauseOnScrollListener pauseOnScrollListener;
    ThemeConfig theme;
    CoreConfig coreConfig;
    FunctionConfig functionConfig;
    /**
     * Holds the latest gallery result; both gallery callbacks clear it, copy in the picked entries
     * and read the first entry's path.
     */
    private List<PhotoInfo> mPhotoList;
    String Path;
    /**
     * Gallery request code for replacing the main photo, set to 1000 in onCreate and compared by
     * mOnHanlderResultCallback.
     */
    Integer RequestCodeForImageOne;
    /**
     * Full display height in pixels, used by dispatchTouchEvent to turn a screen y into a
     * StickerLayout y.
     */
    int Screenheight;
    /**
     * Last color chosen in the picker; ColorSelected is true while that color, not an image, forms
     * the backdrop.
     */
    int color = 0;
    Boolean ColorSelected = false;
    /**
     * Set true once either save path has produced its snapshot.
     */
    Boolean save = false;
    /**
     * Shared working file for the main photo: the async task, the gallery callback and the filter
     * result all overwrite this one JPEG, and img_main and every blur load read from it.
     */
    String StoredPath = Environment.getExternalStorageDirectory() + File.separator + ".Instasquaretemp" + File.separator + "IMG1.jpeg";
    /**
     * True when the current photo's width equals its height; such photos are inset in img_main by
     * 30 pixels of padding on every side.
     */
    boolean Squrere = false;
    Toolbar toolbar;
    SubsamplingScaleImageView img_main;
    ImageView img_blur;
    private ImageView Overlay;
    private TwoWayGridView gridviewForBOSTCatagory;
    private TwoWayGridView gridviewForBOSTItem;
    RelativeLayout processLout, rlout_full_img;
    private ImageView back;
    /**
     * Each of the four tools (background, overlay, sticker, text) shows one card of its pair: the
     * select card while its panel is open, the unselect card while closed. Only one tool is open
     * at a time, and the fourth select card is only ever hidden.
     */
    LinearLayout cardViewForSelect1, cardViewForSelect2, cardViewForSelect3, cardViewForSelect4;
    LinearLayout cardViewForUnSelect1, cardViewForUnSelect2, cardViewForUnSelect3, cardViewForUnSelect4;
    /**
     * Scratch references reused while building grid entries; each loop pass points them at a new
     * object.
     */
    ArrayListForCheckBOSTCatagory arrayListForCheckBCatagory, arrayListForCheckOCatagory, arrayListForCheckSCatagory;
    ArrayListForCheckBOSTItem arrayListForCheckBItems, arrayListForCheckOItems, arrayListForCheckSItems;
    ImageView BackgroundBlurLayer, ImageWithoutTextSticker, ImageWithTextSticker, ImageWithoutTextBackground, ImageWithTextBackground, ImageWithoutTextOverlay, ImageWithTextOverlay;
    ImageView bigGear, smallGear;
    private AdView mAdView;
    LinearLayout layout;
    FrameLayout TextLayout, StickerLayout;
    /**
     * Backing lists for the two grids, one category list and one item list per tool; adapters wrap
     * these lists, and onResume, onPause and the text result clear them.
     */
    private ArrayList<ArrayListForCheckBOSTCatagory> ArrayListForCheckBCatagory = new ArrayList<ArrayListForCheckBOSTCatagory>();
    private ArrayList<ArrayListForCheckBOSTItem> ArrayListForCheckBItems = new ArrayList<ArrayListForCheckBOSTItem>();
    private ArrayList<ArrayListForCheckBOSTCatagory> ArrayListForCheckOCatagory = new ArrayList<ArrayListForCheckBOSTCatagory>();
    private ArrayList<ArrayListForCheckBOSTItem> ArrayListForCheckOItems = new ArrayList<ArrayListForCheckBOSTItem>();
    private ArrayList<ArrayListForCheckBOSTCatagory> ArrayListForCheckSCatagory = new ArrayList<ArrayListForCheckBOSTCatagory>();
    private ArrayList<ArrayListForCheckBOSTItem> ArrayListForCheckSItems = new ArrayList<ArrayListForCheckBOSTItem>();
    TextView textViewID;
    /**
     * One instance per tool, all loaded from the same jump resource so each card animates
     * separately; JumpForText also carries the listener that opens the text editor when its jump
     * ends.
     */
    Animation JumpForText, JumpForBackground, JumpForOverlay, JumpForSticker;
    /**
     * Handles a photo picked for the backdrop: the first picked path is loaded, unblurred, into
     * img_blur.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallbackForBG = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // Clearing first keeps only this pick in the list, so index 0 comes from this result.
            mPhotoList.clear();

            mPhotoList.addAll(resultList);
            final String Path = mPhotoList.get(0).getPhotoPath();

            if (requestCode == REQUESTCODEFORBACKGROUND && resultList != null) {
                // NO_CACHE makes Picasso read the file again instead of reusing a bitmap cached
                // for the same path.
                Picasso.get()
                        .load(new File(Path))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(img_blur);
                // The backdrop is an image again, no longer the picked color.
                ColorSelected = false;

            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the gallery library's error text.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Handles a new main photo picked through the long-press menu's Change option; it is copied
     * into StoredPath and shown from there.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            mPhotoList.clear();

            mPhotoList.addAll(resultList);
            final String Path = mPhotoList.get(0).getPhotoPath();

            if (requestCode == RequestCodeForImageOne && resultList != null) {
                // The picked file is decoded and re-encoded as JPEG at quality 100, so img_main
                // always reads one fixed path whatever the source format.
                Bitmap bm = BitmapFactory.decodeFile(Path);

                String temppath = Environment.getExternalStorageDirectory() + File.separator + ".Instasquaretemp";
                File direcory = new File(temppath);
                if (!direcory.exists()) {
                    // mkdir creates only the last folder; the external storage root above it must
                    // already exist.
                    direcory.mkdir();
                }
                File file = new File(temppath + File.separator + "IMG1.jpeg");
                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
                    // Without a writable temp file the previous photo stays on screen.
                    return;
                }
                bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Square photos are inset by 30 pixels on every side and anything else fills the
                // view; for example 1080x1080 gets padding, 1080x1350 does not.
                if (bm.getHeight() == bm.getWidth()) {
                    img_main.setPadding(30, 30, 30, 30);

                } else {
                    img_main.setPadding(0, 0, 0, 0);
                }
                img_main.setVisibility(View.VISIBLE);
                // recycle drops the previous image's tiles so the viewer loads the rewritten file
                // at the same path afresh.
                img_main.recycle();

                img_main.setImage(ImageSource.uri(StoredPath));
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sets up the full-screen window, toolbar, tool cards, gallery configuration and long-press
     * menu, then starts the async load of the photo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_squere);


        // Loads a banner ad into the adView from the layout.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Insta Square");
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tinted back arrow for the action bar
        Drawable myDrawable = getResources().getDrawable(R.drawable.left);
        myDrawable.setColorFilter(getResources().getColor(R.color.backarrowcolor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(myDrawable);

        // Only the height is kept; dispatchTouchEvent uses it to locate the vertically centered
        // StickerLayout.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Screenheight = displaymetrics.heightPixels;

        // Views must be looked up before ClickBost attaches listeners and before the async task's
        // onPreExecute touches processLout and the gears.
        initilizeVariables();
        ClickBost();

        // Tapping the backdrop layer clears sticker focus, so a tap outside every sticker
        // deselects them all.
        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        BackgroundBlurLayer.setImageResource(AllStaticData.BackgroundImage);
        BackgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetStickersFocus();
            }
        });
        // Must be set before the long-press menu can open the gallery with it.
        this.RequestCodeForImageOne = 1000;
        // Starts copying the App bitmap to StoredPath; the image appears in onPostExecute.
        new setImageOnImageView().execute();

        // The bar starts with every tool closed, so only the unselect cards show.
        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);
        cardViewForSelect3.setVisibility(View.GONE);
        cardViewForSelect4.setVisibility(View.GONE);

        mPhotoList = new ArrayList<PhotoInfo>();
        mPhotoList.clear();
        // Theme for the gallery screens, using the activity's background image as edit texture and
        // preview background.
        theme = new ThemeConfig.Builder()
                .setEditPhotoBgTexture(getApplicationContext().getResources().getDrawable(AllStaticData.BackgroundImage))
                .setPreviewBg(getApplicationContext().getResources().getDrawable(AllStaticData.BackgroundImage))
                .setTitleBarTextColor(R.color.transpent)
                .setCropControlColor(R.color.transpent)
                .setTitleBarBgColor(R.color.transpent)
                .setTitleBarTextColor(R.color.white)
                .setIconFolderArrow(R.color.transpent)
                .setCheckSelectedColor(Color.BLACK).build();

        imageloader = new GlideImageLoader();
        pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        // Gallery options: camera, edit, crop, rotate and preview are enabled, and cropping is not
        // forced.
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setEnablePreview(true)
                .setCropReplaceSource(false)
                .setRotateReplaceSource(false)
                .setForceCrop(false).build();
        JumpForSticker = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        JumpForText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        JumpForBackground = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        JumpForOverlay = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);


        // A long press on the main photo opens the option menu with index 0, the only index used
        // in this class.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(0);
            }
        });
        // Every touch on img_main is fed to the detector, and the detector's result becomes this
        // listener's return value.
        img_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });


    }

    //////Set All variables
    private void initilizeVariables() {
        // Binds every view field from activity_insta_squere; all later methods assume these
        // lookups succeeded.
        img_main = (SubsamplingScaleImageView) findViewById(R.id.img_main);
        img_blur = (ImageView) findViewById(R.id.img_blur);

        Overlay = (ImageView) findViewById(R.id.Overlay);
        gridviewForBOSTCatagory = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        gridviewForBOSTItem = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);

        rlout_full_img = (RelativeLayout) findViewById(R.id.rlout_full_img);

        processLout = (RelativeLayout) findViewById(R.id.processLout);
        back = (ImageView) findViewById(R.id.back);

        cardViewForSelect1 = (LinearLayout) findViewById(R.id.card_view_select1);
        cardViewForSelect2 = (LinearLayout) findViewById(R.id.card_view_select2);
        cardViewForSelect3 = (LinearLayout) findViewById(R.id.card_view_select3);
        cardViewForSelect4 = (LinearLayout) findViewById(R.id.card_view_select4);

        cardViewForUnSelect1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        cardViewForUnSelect2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        cardViewForUnSelect3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        cardViewForUnSelect4 = (LinearLayout) findViewById(R.id.card_view_unselect4);

        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        TextLayout = (FrameLayout) findViewById(R.id.TextLayout);
        StickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);

        bigGear = (ImageView) findViewById(R.id.bigGear);
        smallGear = (ImageView) findViewById(R.id.smallGear);

        // Banner container; the ad itself loads into mAdView.
        layout = (LinearLayout) findViewById(R.id.BannerAd);

        ImageWithoutTextSticker = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        ImageWithTextSticker = (ImageView) findViewById(R.id.ImageWithTextSticker);
        ImageWithoutTextBackground = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        ImageWithTextBackground = (ImageView) findViewById(R.id.ImageWithTextBackground);
        ImageWithoutTextOverlay = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        ImageWithTextOverlay = (ImageView) findViewById(R.id.ImageWithTextOverlay);

    }

    ////////Set click to all Bost cards
    private void ClickBost() {
        // The back button climbs from an item grid to its category grid for whichever tool's
        // select card is visible, rebuilding that tool's categories. With no tool open it does
        // nothing.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardViewForSelect1.getVisibility() == View.VISIBLE) {

                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemBackground();
                } else if (cardViewForSelect2.getVisibility() == View.VISIBLE) {

                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemOverlay();
                } else if (cardViewForSelect3.getVisibility() == View.VISIBLE) {

                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemSticker();

                }
            }
        });
        // Tapping the open tool's select card closes it: all unselect cards show and both grids
        // hide.
        cardViewForSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageWithoutTextBackground.startAnimation(JumpForBackground);
                cardViewForSelect1.setVisibility(View.GONE);
                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);

                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);

            }
        });
        // Same closing step for the overlay tool.
        cardViewForSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                cardViewForSelect2.setVisibility(View.GONE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);

                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);

            }
        });
        // Same closing step for the sticker tool.
        cardViewForSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageWithoutTextSticker.startAnimation(JumpForSticker);
                cardViewForSelect3.setVisibility(View.GONE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);

                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);

            }
        });

        // Opens the background tool. Any other open tool plays its closing jump first. Then the
        // bar is forced so only the background select card shows, the category grid is filled by
        // LoadCatagoryAndItemBackground, and sticker focus is cleared.
        cardViewForUnSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardViewForSelect2.getVisibility() == View.VISIBLE) {
                    ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                }
                if (cardViewForSelect3.getVisibility() == View.VISIBLE) {
                    ImageWithoutTextSticker.startAnimation(JumpForSticker);
                }
                ImageWithTextBackground.startAnimation(JumpForBackground);
                cardViewForUnSelect1.setVisibility(View.GONE);
                cardViewForSelect1.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                LoadCatagoryAndItemBackground();
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                cardViewForSelect2.setVisibility(View.GONE);
                cardViewForSelect3.setVisibility(View.GONE);
                cardViewForSelect4.setVisibility(View.GONE);
                resetStickersFocus();

            }
        });
        // Opens the overlay tool in the same way; the overlay icons jump, plus the icon of any
        // tool being closed.
        cardViewForUnSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                if (cardViewForSelect1.getVisibility() == View.VISIBLE) {
                    ImageWithoutTextBackground.startAnimation(JumpForBackground);
                }
                if (cardViewForSelect3.getVisibility() == View.VISIBLE) {
                    ImageWithoutTextSticker.startAnimation(JumpForSticker);
                }
                ImageWithTextOverlay.startAnimation(JumpForOverlay);
                cardViewForUnSelect2.setVisibility(View.GONE);
                cardViewForSelect2.setVisibility(View.VISIBLE);

                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                LoadCatagoryAndItemOverlay();
                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                cardViewForSelect1.setVisibility(View.GONE);
                cardViewForSelect3.setVisibility(View.GONE);
                cardViewForSelect4.setVisibility(View.GONE);
                resetStickersFocus();

            }
        });
        // Opens the sticker tool in the same way.
        cardViewForUnSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageWithTextSticker.startAnimation(JumpForSticker);
                if (cardViewForSelect1.getVisibility() == View.VISIBLE) {
                    ImageWithoutTextBackground.startAnimation(JumpForBackground);
                }
                if (cardViewForSelect2.getVisibility() == View.VISIBLE) {
                    ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                }

                cardViewForUnSelect3.setVisibility(View.GONE);
                cardViewForSelect3.setVisibility(View.VISIBLE);

                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                LoadCatagoryAndItemSticker();
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                cardViewForSelect2.setVisibility(View.GONE);
                cardViewForSelect1.setVisibility(View.GONE);
                cardViewForSelect4.setVisibility(View.GONE);
                resetStickersFocus();

            }
        });
        // The text card jumps first; the editor opens only when that jump ends.
        cardViewForUnSelect4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardViewForUnSelect4.startAnimation(JumpForText);
                // Each click sets a fresh listener on JumpForText, replacing the one from the
                // previous click, so the editor opens once per finished jump.
                JumpForText.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Collapses the item grid back to categories when both grids are showing.
                        if (gridviewForBOSTItem.getVisibility() == View.VISIBLE && gridviewForBOSTCatagory.getVisibility() == View.VISIBLE) {
                            gridviewForBOSTItem.setVisibility(View.GONE);
                            back.setVisibility(View.GONE);
                            gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                        }
                        // Closes every other tool before leaving for the text editor.
                        cardViewForUnSelect2.setVisibility(View.VISIBLE);
                        cardViewForUnSelect3.setVisibility(View.VISIBLE);
                        cardViewForUnSelect1.setVisibility(View.VISIBLE);
                        cardViewForSelect2.setVisibility(View.GONE);
                        cardViewForSelect3.setVisibility(View.GONE);
                        cardViewForSelect1.setVisibility(View.GONE);

                        // getsText starts TextFormatActivity with request code 1; its result comes
                        // back as a sticker in onActivityResult.
                        getsText();
                        resetStickersFocus();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Undo is hidden on this screen.
        getMenuInflater().inflate(R.menu.save, menu);
        menu.findItem(R.id.undo).setVisible(false);

        return true;
    }

    /////Action Bar back and current State change
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The save runs inside the Callable handed to showAd rather than directly.
            case R.id.save:

                showAd(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        saveimage();
                        return null;
                    }
                });

                return false;
            // The toolbar back arrow goes through the same exit dialog as the device back key.
            case android.R.id.home:
                onBackPressed();


                break;
            // The right action stores the composition back into App instead of writing a file.
            case R.id.right:
                showAd(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        saveimage_right();
                        return null;
                    }
                });


                return false;

            default:
                return super.onOptionsItemSelected(item);
        }


        return true;
    }

    //////Save image in SD
    private void saveimage() {
        // Sticker focus is cleared before the snapshot is drawn.
        resetStickersFocus();
        try {
            // The whole composition container is rendered into one bitmap.
            Bitmap save_bitmap = viewToBitmap(rlout_full_img);
            Date d = new Date();
            // The name pattern is year-month-day_hour-minute-second plus .jpeg, so two saves
            // within the same second write the same file.
            String s = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(d) + ".jpeg";
            // The InstasquareEditor folder must already exist: FileOutputStream does not create
            // folders, and a missing one ends in the FileNotFoundException branch.
            String filename = Environment.getExternalStorageDirectory() + "/InstasquareEditor/" + s;
            FileOutputStream out = new FileOutputStream(filename);
            // Quality 100 keeps the most JPEG detail; the stream is closed before the file is
            // announced.
            save_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            File imagefile = new File(filename);
            // The media scanner broadcast makes the new file visible to gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(imagefile));
            sendBroadcast(intent);

            Toast.makeText(getApplicationContext(), "Image Saved in " + imagefile.getAbsolutePath(), Toast.LENGTH_LONG).show();
            save = true;
            // The share screen receives the full path and the bare file name; this activity then
            // finishes.
            Intent shareActivity = new Intent(getApplicationContext(), ShareActivitySingle.class);
            shareActivity.putExtra("ImagePath", filename);
            shareActivity.putExtra("FileName", s);
            startActivity(shareActivity);
            finish();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
        }
    }

    ////////Hand the current state to the App and close
    private void saveimage_right() {
        // Clears sticker focus, then stores the rendered composition in App, the same holder that
        // doInBackground reads with getimage.
        resetStickersFocus();
        try {
            Bitmap save_bitmap = viewToBitmap(rlout_full_img);

            ((App) this.getApplication()).setimage(save_bitmap);
            save = true;
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /////Change View to Bitmap
    public Bitmap viewToBitmap(View view) {

        // The view must already be laid out: a width or height of 0 makes createBitmap throw. The
        // bitmap uses 4 bytes per pixel, so a 1080x1080 view takes 1080*1080*4 = 4,665,600 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // getBitmap returns the bitmap the drawable was built from, so the result is the canvas
        // target itself.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

        return bitmapDrawable.getBitmap();

    }

    ////Back event (Here we perform Current State saving)
    @Override
    public void onBackPressed() {

        // Leaving always goes through this dialog: Save stores the composition in App and
        // finishes, Discard finishes without storing, and Cancel stays.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you want to exit without saving image ?");
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveimage_right();
                // saveimage_right already finishes on success; this call also closes the screen
                // when storing failed.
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

        AlertDialog alert = builder.create();
        alert.show();
    }

    //////Return from other activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are dropped here, so the inner resultCode checks below
        // always pass.
        if (resultCode != RESULT_OK)
            return;

        // Request 1 is the text editor; its result is a bitmap passed as bytes in the Bitmap
        // extra.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                resetStickersFocus();
                byte[] getData = data.getByteArrayExtra("Bitmap");
                // decodeByteArray returns null for bytes it can't decode; then no sticker is
                // added, but the tool bar is still reset.
                Bitmap TextBitmap = BitmapFactory.decodeByteArray(getData, 0, getData.length);

                if (TextBitmap != null) {
                    // The text becomes a StickerView filling StickerLayout, tracked in mStickers
                    // so focus and deletion work as for image stickers.
                    StickerView stickerView = new StickerView(getApplicationContext());
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                    lp.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);


                    StickerLayout.addView(stickerView, lp);
                    stickerView.setWaterMark(TextBitmap);


                    mStickers.add(stickerView);

                    // Deleting a sticker removes it from mStickers, so dispatchTouchEvent no
                    // longer tests it.
                    stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                        @Override
                        public void onDelete(StickerView stickerView) {
                            if (mStickers.contains(stickerView)) {
                                mStickers.remove(stickerView);
                            }
                        }
                    });


                }

                // Returns the bar to all-closed and empties the grid lists, matching onResume.
                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);

                ArrayListForCheckBItems.clear();
                ArrayListForCheckBCatagory.clear();
                ArrayListForCheckOItems.clear();
                ArrayListForCheckOCatagory.clear();
                ArrayListForCheckSItems.clear();
                ArrayListForCheckSCatagory.clear();

                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);

            }

        } else if (requestCode == 10) {
            // Request 10 replaces the backdrop with the image at the returned ImageUri string.
            if (resultCode == RESULT_OK) {
                Uri PathHolder = Uri.parse(data.getStringExtra("ImageUri"));


                // Clearing the drawable first makes setImageURI load the URI even if it equals the
                // one shown before.
                img_blur.setImageDrawable(null);
                img_blur.setImageURI(PathHolder);
            }
        } else if (requestCode == 11) {
            // Request 11 is FilterActivity, started by the Edit option; the edited file at
            // ImageUri becomes the new StoredPath copy.
            if (resultCode == RESULT_OK) {
                Uri PathHolder = Uri.parse(data.getStringExtra("ImageUri"));
                Bitmap bitmap = BitmapFactory.decodeFile(PathHolder.getPath());
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                String temppath = Environment.getExternalStorageDirectory() + File.separator + ".Instasquaretemp";
                File direcory = new File(temppath);
                if (!direcory.exists()) {
                    direcory.mkdir();
                }
                File file = new File(temppath + File.separator + "IMG1.jpeg");
                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Squrere follows the edited size; for example, a 1080x1080 result sets it true.
                Squrere = height == width;


                // Padding is only set for a square result; a non-square result keeps whatever
                // padding img_main already had.
                if (Squrere) {
                    img_main.setPadding(30, 30, 30, 30);
                    Log.e("Squere", "Squre");

                }

                img_main.setVisibility(View.VISIBLE);
                img_main.setImage(ImageSource.uri(StoredPath));
            }
        }

    }

    /**
     * Option menu for the long-pressed photo; the tapped list position selects the case. Edit,
     * Change and blur only act when Index is 0, while Rotate acts for any index.
     */
    public void ShowAlertDialogWithListview(final int Index) {
        List<String> your_array_list = new ArrayList<String>();
        your_array_list.add("Edit");
        your_array_list.add("Change");
        your_array_list.add("Set as blur background");
        your_array_list.add("Rotate");
        final CharSequence[] items = your_array_list
                .toArray(new String[your_array_list.size()]);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {


                    // Edit opens FilterActivity on the working file; the result returns as request
                    // 11.
                    case 0:
                        if (Index == 0) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", StoredPath);
                            startActivityForResult(intent, 11);
                        }
                        break;
                    case 1:

                        // GalleryFinal is re-initialized with the main-photo config before each
                        // open, because the backdrop picker also calls init on the same shared
                        // setup.
                        if (Index == 0) {
                            coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true)).build();

                            GalleryFinal.init(coreConfig);

                            GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);
                        }

                        break;
                    case 2:

                        // Blurs the current main photo into the backdrop with radius 5 and
                        // sampling 5.
                        if (Index == 0) {
                            img_blur.setImageDrawable(null);

                            Picasso.get()
                                    .load(new File(StoredPath))
                                    .transform(new BlurTransformation(getApplicationContext(), 5, 5))
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .into(img_blur);
                        }
                        break;
                    case 3:


                        // Rotates the view by a quarter turn, wrapping at 360: 0, 90, 180, 270,
                        // then (270+90)%360 = 0.
                        img_main.setOrientation((img_main.getOrientation() + 90) % 360);

                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /////////////////Get Text From TextFormatActivity
    public void getsText() {
        // Request code 1 routes the editor's result to the text branch of onActivityResult.
        Intent intent = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(intent, 1);
        // Fades between this screen and the editor.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Fills the category grid with background categories and rebinds both shared grids to
     * background actions. The other two Load methods replace these listeners, so grid taps act for
     * whichever tool loaded last.
     */
    private void LoadCatagoryAndItemBackground() {
        ArrayListForCheckBCatagory.clear();
        ArrayListForCheckBItems.clear();
        for (int i = 0; i < AllStaticData.RBackgtoundCatagoryThumb.length; i++) {
            arrayListForCheckBCatagory = new ArrayListForCheckBOSTCatagory();
            arrayListForCheckBCatagory.setDrawableThumb(AllStaticData.RBackgtoundCatagoryThumb[i]);
            arrayListForCheckBCatagory.setType(true);
            // Each category's ID is its index as text; for example, the third gets "2".
            arrayListForCheckBCatagory.setID(i + "");

            ArrayListForCheckBCatagory.add(arrayListForCheckBCatagory);
        }

        gridviewForBOSTCatagory.setAdapter(new ImageAdepterForBOSTCatagory(getApplicationContext(), ArrayListForCheckBCatagory));

        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                textViewID = (TextView) view.findViewById(R.id.IDText);

                ArrayListForCheckBItems.clear();
                // Category 0 opens the gallery for a backdrop photo, handled by
                // mOnHanlderResultCallbackForBG.
                if (position == 0) {
                    coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                            .setFunctionConfig(functionConfig)
                            .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true)).build();

                    GalleryFinal.init(coreConfig);

                    GalleryFinal.openGallerySingle(REQUESTCODEFORBACKGROUND, functionConfig, mOnHanlderResultCallbackForBG);

                } else if (position == 1) {
                    // Category 1 opens the color picker with Color.BLACK passed in; the choice
                    // arrives in onColorSelected.
                    ColorPickerDialogFragment f = ColorPickerDialogFragment.newInstance(
                            DIALOG_ID, null, null, Color.BLACK, true);
                    f.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                    f.show(getFragmentManager(), "d");
                } else if (position == 2) {

                    // Category 2 lists the first background set: thumbnails fill the grid, and the
                    // original at the same index is applied on tap. The original array must be at
                    // least as long as the thumb array.
                    for (int i = 0; i < AllStaticData.RBackgtoundOneThumb.length; i++) {
                        arrayListForCheckBItems = new ArrayListForCheckBOSTItem();
                        arrayListForCheckBItems.setID("0");
                        arrayListForCheckBItems.setType(true);
                        arrayListForCheckBItems.setDrawableThumb(AllStaticData.RBackgtoundOneThumb[i]);
                        arrayListForCheckBItems.setDrawableOrignal(AllStaticData.RBackgtoundOneOrignal[i]);
                        ArrayListForCheckBItems.add(arrayListForCheckBItems);
                    }

                    // The item grid replaces the category grid, and back becomes visible so the
                    // user can return.
                    gridviewForBOSTCatagory.setVisibility(View.GONE);
                    gridviewForBOSTItem.setAdapter(new ImageAdepterForBOSTItem(getApplicationContext(), ArrayListForCheckBItems));
                    gridviewForBOSTItem.setVisibility(View.VISIBLE);
                    back.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    // Category 3 does the same for the second background set.
                    for (int i = 0; i < AllStaticData.RBackgtoundTwoThumb.length; i++) {
                        arrayListForCheckBItems = new ArrayListForCheckBOSTItem();
                        arrayListForCheckBItems.setID("1");
                        arrayListForCheckBItems.setType(true);
                        arrayListForCheckBItems.setDrawableThumb(AllStaticData.RBackgtoundTwoThumb[i]);
                        arrayListForCheckBItems.setDrawableOrignal(AllStaticData.RBackgtoundTwoOrignal[i]);
                        ArrayListForCheckBItems.add(arrayListForCheckBItems);

                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new ImageAdepterForBOSTItem(getApplicationContext(), ArrayListForCheckBItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);

                    }


                }
            }
        });
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {

                // Every entry built above has type true, so a tap sets that entry's original
                // drawable as the backdrop image.
                if (ArrayListForCheckBItems.get(position).getType()) {
                    img_blur.setImageDrawable(null);
                    img_blur.setImageResource(ArrayListForCheckBItems.get(position).getDrawableOrignal());
                }

            }
        });
    }

    /**
     * Same pattern for overlays; the Overlay image view receives the chosen drawable.
     */
    private void LoadCatagoryAndItemOverlay() {
        ArrayListForCheckOCatagory.clear();
        ArrayListForCheckOItems.clear();
        for (int i = 0; i < AllStaticData.ROverlayCatagoryThumb.length; i++) {
            arrayListForCheckOCatagory = new ArrayListForCheckBOSTCatagory();
            arrayListForCheckOCatagory.setDrawableThumb(AllStaticData.ROverlayCatagoryThumb[i]);
            arrayListForCheckOCatagory.setType(true);
            arrayListForCheckOCatagory.setID(i + "");

            ArrayListForCheckOCatagory.add(arrayListForCheckOCatagory);
        }

        gridviewForBOSTCatagory.setAdapter(new ImageAdepterForBOSTCatagory(getApplicationContext(), ArrayListForCheckOCatagory));

        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                textViewID = (TextView) view.findViewById(R.id.IDText);

                ArrayListForCheckOItems.clear();
                // Category 0 removes the overlay by showing the none drawable.
                if (position == 0) {

                    Overlay.setImageResource(R.drawable.none);

                } else if (position == 1) {
                    // Category 1 lists the first overlay set, and category 2 below lists the
                    // second, both read at matching thumb and original indexes.
                    for (int i = 0; i < AllStaticData.ROverlayOneThumb.length; i++) {
                        arrayListForCheckOItems = new ArrayListForCheckBOSTItem();
                        arrayListForCheckOItems.setID("0");
                        arrayListForCheckOItems.setType(true);
                        arrayListForCheckOItems.setDrawableThumb(AllStaticData.ROverlayOneThumb[i]);
                        arrayListForCheckOItems.setDrawableOrignal(AllStaticData.ROverlayOneOrignal[i]);
                        ArrayListForCheckOItems.add(arrayListForCheckOItems);

                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new ImageAdepterForBOSTItem(getApplicationContext(), ArrayListForCheckOItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);

                    }
                } else if (position == 2) {
                    for (int i = 0; i < AllStaticData.ROverlayTwoThumb.length; i++) {
                        arrayListForCheckOItems = new ArrayListForCheckBOSTItem();
                        arrayListForCheckOItems.setID("1");
                        arrayListForCheckOItems.setType(true);
                        arrayListForCheckOItems.setDrawableThumb(AllStaticData.ROverlayTwoThumb[i]);
                        arrayListForCheckOItems.setDrawableOrignal(AllStaticData.ROverlayTwoOrignal[i]);
                        ArrayListForCheckOItems.add(arrayListForCheckOItems);

                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new ImageAdepterForBOSTItem(getApplicationContext(), ArrayListForCheckOItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);

                    }


                }
            }
        });
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {

                // Sets the chosen original drawable on the Overlay view.
                if (ArrayListForCheckOItems.get(position).getType()) {

                    Overlay.setImageResource(ArrayListForCheckOItems.get(position).getDrawableOrignal());
                }

            }
        });
    }

    /**
     * Same pattern for stickers, except that both categories are item lists and an item tap adds a
     * new sticker instead of replacing a layer.
     */
    private void LoadCatagoryAndItemSticker() {
        ArrayListForCheckSCatagory.clear();
        ArrayListForCheckSItems.clear();
        for (int i = 0; i < AllStaticData.RStickerCatagoryThumb.length; i++) {
            arrayListForCheckSCatagory = new ArrayListForCheckBOSTCatagory();
            arrayListForCheckSCatagory.setDrawableThumb(AllStaticData.RStickerCatagoryThumb[i]);
            arrayListForCheckSCatagory.setType(true);
            arrayListForCheckSCatagory.setID(i + "");

            ArrayListForCheckSCatagory.add(arrayListForCheckSCatagory);
        }

        gridviewForBOSTCatagory.setAdapter(new ImageAdepterForBOSTCatagory(getApplicationContext(), ArrayListForCheckSCatagory));
        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                textViewID = (TextView) view.findViewById(R.id.IDText);

                ArrayListForCheckSItems.clear();
                if (position == 0) {
                    for (int i = 0; i < AllStaticData.RStickerOneThumb.length; i++) {
                        arrayListForCheckSItems = new ArrayListForCheckBOSTItem();
                        arrayListForCheckSItems.setID("0");
                        arrayListForCheckSItems.setType(true);
                        arrayListForCheckSItems.setDrawableThumb(AllStaticData.RStickerOneThumb[i]);
                        arrayListForCheckSItems.setDrawableOrignal(AllStaticData.RStickerOneOrignal[i]);
                        ArrayListForCheckSItems.add(arrayListForCheckSItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new ImageAdepterForBOSTItem(getApplicationContext(), ArrayListForCheckSItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                        Log.e("1", "1");
                    }
                } else if (position == 1) {
                    for (int i = 0; i < AllStaticData.RStickerTwoThumb.length; i++) {
                        arrayListForCheckSItems = new ArrayListForCheckBOSTItem();
                        arrayListForCheckSItems.setID("1");
                        arrayListForCheckSItems.setType(true);
                        arrayListForCheckSItems.setDrawableThumb(AllStaticData.RStickerTwoThumb[i]);
                        arrayListForCheckSItems.setDrawableOrignal(AllStaticData.RStickerTwoOrignal[i]);
                        ArrayListForCheckSItems.add(arrayListForCheckSItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new ImageAdepterForBOSTItem(getApplicationContext(), ArrayListForCheckSItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                        Log.e("2", "2");
                    }
                }
            }

        });
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {

                // Each tap adds another StickerView holding the chosen drawable, and earlier
                // stickers stay; focus is first cleared on the existing ones.
                resetStickersFocus();
                StickerView stickerView = new StickerView(getApplicationContext());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                lp.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);

                StickerLayout.addView(stickerView, lp);
                // decodeResource loads the full original drawable, not the thumbnail.
                stickerView.setWaterMark(BitmapFactory.decodeResource(getResources(), ArrayListForCheckSItems.get(position).getDrawableOrignal()));
                mStickers.add(stickerView);
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onDelete(StickerView stickerView) {
                        if (mStickers.contains(stickerView)) {
                            mStickers.remove(stickerView);
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        // Returning to this screen closes every tool and empties the grid lists. This includes
        // returning from the text editor, whose result arrives before onResume.
        cardViewForUnSelect1.setVisibility(View.VISIBLE);
        cardViewForUnSelect2.setVisibility(View.VISIBLE);
        cardViewForUnSelect3.setVisibility(View.VISIBLE);
        cardViewForUnSelect4.setVisibility(View.VISIBLE);

        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);
        cardViewForSelect3.setVisibility(View.GONE);
        cardViewForSelect4.setVisibility(View.GONE);

        ArrayListForCheckBItems.clear();
        ArrayListForCheckBCatagory.clear();
        ArrayListForCheckOItems.clear();
        ArrayListForCheckOCatagory.clear();
        ArrayListForCheckSItems.clear();
        ArrayListForCheckSCatagory.clear();

        gridviewForBOSTItem.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        gridviewForBOSTCatagory.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    protected void onPause() {

        // onPause applies the same reset, so the screen never comes back with a panel half open.
        cardViewForUnSelect1.setVisibility(View.VISIBLE);
        cardViewForUnSelect2.setVisibility(View.VISIBLE);
        cardViewForUnSelect3.setVisibility(View.VISIBLE);
        cardViewForUnSelect4.setVisibility(View.VISIBLE);

        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);
        cardViewForSelect3.setVisibility(View.GONE);
        cardViewForSelect4.setVisibility(View.GONE);

        ArrayListForCheckBItems.clear();
        ArrayListForCheckBCatagory.clear();
        ArrayListForCheckOItems.clear();
        ArrayListForCheckOCatagory.clear();
        ArrayListForCheckSItems.clear();
        ArrayListForCheckSCatagory.clear();

        gridviewForBOSTItem.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        gridviewForBOSTCatagory.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Clearing the drawable lets the background color show; the color is also kept in the
        // color field.
        img_blur.setImageDrawable(null);
        img_blur.setBackgroundColor(color);
        this.color = color;
        ColorSelected = true;
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    // Method to manually check connection status
    public boolean HaveNetworkConnection() {
        // Scans every network entry and returns true when a WIFI or MOBILE entry is connected.
        // Other types are ignored, and the type-name match ignores case.
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            Log.d("HaveNetworkConnection()", ni.toString());
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /////////Stickers placed on the image
    List<StickerView> mStickers = new ArrayList<StickerView>();

    /**
     * Unfocuses every tracked sticker; called before saving, before adding stickers and on tool
     * changes.
     */
    private void resetStickersFocus() {
        for (StickerView view : mStickers) {
            view.setFocusable(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // On each finger-down, the touch is mapped into StickerLayout coordinates, and the sticker
        // under it is focused and raised; the event then continues to normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            // Assumes StickerLayout is centered vertically on the screen. For example, screen
            // height 1920 and layout height 1080 give an offset of 960 - 540 = 420, so a touch at
            // y 800 tests y 380. x is used unchanged.
            int y = (int) event.getY() - (Screenheight / 2 - StickerLayout.getHeight() / 2);

            for (StickerView view : mStickers) {
                // Each hit resets the others, so with overlapping stickers the last hit in
                // mStickers keeps focus and ends on top.
                if (view.getContentRect().contains(x, y)) {
                    resetStickersFocus();
                    view.setFocusable(true);
                    view.bringToFront();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }


    ///////Async Task for showing image in background loading preparing time
    public class setImageOnImageView extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress layout, with the two gears turning in opposite directions until
            // the image has loaded.
            processLout.setVisibility(View.VISIBLE);
            //start clockwise rotation animation
            Animation myRotation_clocwise = AnimationUtils.loadAnimation(InstaSquereActivity_latest.this.getApplicationContext(), R.anim.rotate_clockwise);
            //start anticlockwise rotation animation
            Animation myRotation_anticlocwise = AnimationUtils.loadAnimation(InstaSquereActivity_latest.this.getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGear.startAnimation(myRotation_clocwise);
            smallGear.startAnimation(myRotation_anticlocwise);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Reads the bitmap left in App by the previous screen and writes it to StoredPath off
            // the main thread.
            Bitmap bm = ((App) getApplication()).getimage();

            String temppath = Environment.getExternalStorageDirectory() + File.separator + ".Instasquaretemp";
            File direcory = new File(temppath);
            if (!direcory.exists()) {
                direcory.mkdir();
            }

            File file = new File(temppath + File.separator + "IMG1.jpeg");
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // cancel(false) makes the task call onCancelled instead of onPostExecute.
                cancel(false);
                return null;
            }
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Square check; for example, 1080x1080 sets Squrere. It is never set false here.
            if (bm.getHeight() == bm.getWidth()) {
                Squrere = true;
            }

            return null;
        }

        @Override
        protected void onCancelled() {
            // Without a temp file there is nothing to show, so the activity ends.
            Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Square photos get the 30-pixel inset before the image is set.
            if (Squrere) {
                img_main.setPadding(30, 30, 30, 30);

            }

            img_main.setImage(ImageSource.uri(StoredPath));
            // The backdrop blur and hiding the progress layout both wait for onImageLoaded; the
            // error callbacks are empty.
            img_main.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {

                }

                @Override
                public void onImageLoaded() {
                    // Blurs the same working file into img_blur with radius 5 and sampling 5,
                    // skipping Picasso's memory cache so the current file contents are read.
                    Picasso.
                            get()
                            .load(new File(StoredPath))
                            .transform(new BlurTransformation(getApplicationContext(), 5, 5))
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(img_blur);
                    bigGear.clearAnimation();
                    smallGear.clearAnimation();
                    processLout.setVisibility(View.GONE);

                }

                @Override
                public void onPreviewLoadError(Exception e) {

                }

                @Override
                public void onImageLoadError(Exception e) {

                }

                @Override
                public void onTileLoadError(Exception e) {

                }


            });


        }

    }


}
