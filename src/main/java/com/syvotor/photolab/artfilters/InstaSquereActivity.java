/*
 * Builds a layered square-style picture editor: the picture path passed in the "Path" extra is
 * re-encoded by a background task into a fixed temp JPEG. That file is shown zoomable in img_main
 * over a blurred copy of itself in img_blur. Four tab cards switch between backdrop, overlay,
 * sticker and text tools, each reusing one category grid and one item grid whose click listeners
 * are replaced whenever a tab loads. Stickers live in mStickers, which drives focus and touch
 * hit-testing. Saving draws rlout_full_img into a JPEG on external storage and hands its path to
 * ShareActivitySingle.
 */
package com.syvotor.photolab.artfilters;

import afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.syvotor.photolab.artfilters.bost.ArrayListForCheckBOSTCatagory;
import com.syvotor.photolab.artfilters.bost.ArrayListForCheckBOSTItem;
import com.syvotor.photolab.artfilters.bost.ImageAdepterForBOSTCatagory;
import com.syvotor.photolab.artfilters.bost.ImageAdepterForBOSTItem;
import com.syvotor.photolab.artfilters.edit.FilterActivity;
import com.syvotor.photolab.artfilters.gellery_action.GlideImageLoader;
import com.syvotor.photolab.artfilters.gellery_action.GlidePauseOnScrollListener;
import com.syvotor.photolab.artfilters.new_sticker.StickerView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import static com.squareup.picasso.MemoryPolicy.NO_CACHE;

/**
 * Implements the color picker listener so a picked color arrives in onColorSelected and becomes
 * the flat backdrop behind the main image.
 */
public class InstaSquereActivity extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener{

    /**
     * Passed as the picker's dialog id; onColorSelected ignores the id it gets back.
     */
    private static final int DIALOG_ID = 0;


    /**
     * Request code for the backdrop gallery pick, matched inside mOnHanlderResultCallbackForBG.
     */
    private static int REQUESTCODEFORBACKGROUND = 150;
    /**
     * Full display height in pixels, read in onCreate and used by dispatchTouchEvent to move touch
     * points into sticker-layout coordinates.
     */
    int Screenheight;
    /**
     * Source picture path from the launching intent, read by setImageOnImageView on its worker
     * thread.
     */
    String Path;
    ImageView bigGear, smallGear;
    RelativeLayout processLout, rlout_full_img;
    /**
     * Request code for replacing the main picture; it is null until onCreate sets it to 1000, and
     * the callback compares it by unboxing.
     */
    Integer RequestCodeForImageOne;
    Toolbar toolbar;
    SubsamplingScaleImageView img_main;
    ImageView img_blur;
    private ImageView Overlay;
    /**
     * Last color chosen in the picker; ColorSelected turns true on a pick and false again after a
     * gallery backdrop is applied.
     */
    int color = 0;
    Boolean ColorSelected = false;
    /**
     * Set to true by saveimage; onBackPressed shows its save-or-exit dialog only while this is
     * false.
     */
    Boolean save = false;
    /**
     * Temp file shared by the load task, the main-picture gallery callback and the filter result;
     * img_main and the blur both read from it, so each writer overwrites the same file.
     */
    String StoredPath = Environment.getExternalStorageDirectory() + File.separator + ".Instasquaretemp"
            + File.separator + "IMG1.jpeg";
    /**
     * True when the last decoded picture had equal width and height; a square picture gets 30 px
     * padding in img_main.
     */
    boolean Squrere = false;
    /**
     * Category and item lists for the three grid tabs: the B pair backs the backdrop tab, the O
     * pair the overlay tab, the S pair the sticker tab, each rebuilt by its Load method and
     * cleared on pause and resume.
     */
    private ArrayList<ArrayListForCheckBOSTCatagory> ArrayListForCheckBCatagory = new ArrayList<>();
    private ArrayList<ArrayListForCheckBOSTItem> ArrayListForCheckBItems = new ArrayList<>();
    private ArrayList<ArrayListForCheckBOSTCatagory> ArrayListForCheckOCatagory = new ArrayList<>();
    private ArrayList<ArrayListForCheckBOSTItem> ArrayListForCheckOItems = new ArrayList<>();
    private ArrayList<ArrayListForCheckBOSTCatagory> ArrayListForCheckSCatagory = new ArrayList<>();
    private ArrayList<ArrayListForCheckBOSTItem> ArrayListForCheckSItems = new ArrayList<>();
    /**
     * Scratch elements; each loop pass assigns a new instance before adding it, so list entries
     * are never shared.
     */
    ArrayListForCheckBOSTCatagory arrayListForCheckBCatagory;
    ArrayListForCheckBOSTItem arrayListForCheckBItems;
    ArrayListForCheckBOSTCatagory arrayListForCheckOCatagory;
    ArrayListForCheckBOSTItem arrayListForCheckOItems;
    ArrayListForCheckBOSTCatagory arrayListForCheckSCatagory;
    ArrayListForCheckBOSTItem arrayListForCheckSItems;
    TextView textViewID;
    // ImageView
    ImageView ImageWithTextOverlay,ImageWithoutTextOverlay,ImageWithoutTextBackground,ImageWithTextBackground,
            ImageWithoutTextSticker,ImageWithTextSticker;

    // Sticker Layout
    FrameLayout StickerLayout;
    /**
     * Every sticker added from the text screen or the sticker grid; a sticker's delete listener
     * removes it, and focus reset and touch hit-testing walk this list.
     */
    List<StickerView> mStickers = new ArrayList<>();

    //Background Blur Layer
    ImageView BackgroundBlurLayer;

    //Text Layer
    FrameLayout TextLayout;

    // Gridview
    private TwoWayGridView gridviewForBOSTCatagory, gridviewForBOSTItem;

    // Button
    private ImageView back;
    /**
     * Each tab has a selected and an unselected card; a visible Select card marks that tab as
     * active, and the back button and tab handlers read this visibility as the tab state.
     */
    LinearLayout cardViewForSelect1,cardViewForSelect2,cardViewForSelect3,cardViewForSelect4;
    /**
     * The unselected cards are the tappable tab buttons; tapping one makes its tab active and
     * returns every other tab to unselected.
     */
    LinearLayout cardViewForUnSelect1,cardViewForUnSelect2,cardViewForUnSelect3,cardViewForUnSelect4;

    //Gallery
    private List<PhotoInfo> mPhotoList;
    /**
     * Backdrop gallery callback: copies the results into mPhotoList and loads the first photo into
     * img_blur, replacing any blur or color.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallbackForBG = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // mPhotoList must already exist, which onCreate ensures before any gallery can open.
            mPhotoList.clear();
            mPhotoList.addAll(resultList);
            // Single-pick mode is used, so only the first result is read.
            String ImagePath = mPhotoList.get(0).getPhotoPath();
            if (requestCode == REQUESTCODEFORBACKGROUND && resultList != null) {
                // NO_CACHE makes Picasso skip the memory cache on read and write, so a newly
                // picked file is always decoded fresh.
                Picasso.get().load(new File(ImagePath)).memoryPolicy(NO_CACHE).into(img_blur);
                ColorSelected = false;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the gallery library's own error text.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Main-picture gallery callback: rewrites StoredPath with the chosen photo and reloads
     * img_main from it.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            mPhotoList.clear();
            mPhotoList.addAll(resultList);
            String ImagePath = mPhotoList.get(0).getPhotoPath();
            if (requestCode == RequestCodeForImageOne && resultList != null) {
                // Decodes at full size and re-encodes as JPEG quality 100 into the temp file, so
                // img_main and the blur keep reading one fixed path.
                Bitmap bitmap = BitmapFactory.decodeFile(ImagePath);
                String root = Environment.getExternalStorageDirectory() + File.separator + ".Instasquaretemp";
                File myDir = new File(root);
                // mkdir creates only the last folder, directly under the external storage root.
                if (!myDir.exists()) {
                    myDir.mkdir();
                }
                File file = new File(root + File.separator + "IMG1.jpeg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the temp file cannot be opened, the toast appears and img_main keeps its
                    // current picture.
                    Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A 1080x1080 pick gets 30 px padding on every side; a 1080x1350 pick gets zero
                // padding.
                if (bitmap.getHeight() == bitmap.getWidth()) {
                    img_main.setPadding(30, 30, 30, 30);
                } else {
                    img_main.setPadding(0, 0, 0, 0);
                }
                img_main.setVisibility(View.VISIBLE);
                // recycle() drops the view's decoded tiles so setImage reloads the rewritten file
                // even though its URI is unchanged.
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
     * Gallery settings built once in onCreate; coreConfig is rebuilt from them and passed to
     * GalleryFinal.init each time a gallery opens.
     */
    FunctionConfig functionConfig;
    ThemeConfig theme;
    ImageLoader imageloader;
    GlidePauseOnScrollListener pauseOnScrollListener;
    CoreConfig coreConfig;

    /**
     * The banner container, looked up in initilizeVariables.
     */
    LinearLayout layout;
    //Animation
    Animation JumpForSticker,JumpForText,JumpForBackground,JumpForOverlay;

    //Ads

    private AdView mAdView;

    /**
     * Sets up the editor: full-screen window, toolbar, views and tab listeners, then starts the
     * background load of the passed picture and prepares gallery settings and long-press handling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_squere);

        // Needs the inflated layout, since it looks up the ad view by id.
        showBannerAd();

        // toolbar
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The action bar exists only after setSupportActionBar, so the title is set afterwards.
        getSupportActionBar().setTitle("InstaSquare");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stored for dispatchTouchEvent's vertical offset calculation.
        Screenheight = metrics.heightPixels;
        //Intializing Variables
        initilizeVariables();
        // Bost Click Listener
        ClickBost();
        //Background Selection Default
        BackgroundBlurLayer = findViewById(R.id.BackgroundBlurLayer);
        // Shows the shared default backdrop texture; a tap on it clears sticker focus so no
        // sticker stays selected.
        BackgroundBlurLayer.setImageResource(AllStaticData.BackgroundImage);
        BackgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetStickersFocus();
            }
        });
        // Path must be set before the task starts, because doInBackground reads it.
        Path = getIntent().getStringExtra("Path");
        RequestCodeForImageOne = 1000;
        // Runs the decode and temp-file write off the main thread; the gear overlay stays up until
        // img_main reports the picture loaded.
        new setImageOnImageView().execute();
        // Gone cards
        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);
        cardViewForSelect3.setVisibility(View.GONE);
        cardViewForSelect4.setVisibility(View.GONE);
        // Gallery Code
        mPhotoList = new ArrayList<PhotoInfo>();
        mPhotoList.clear();
        // Gallery screens reuse the app's backdrop drawable as their background texture.
        theme = new ThemeConfig.Builder()
                .setEditPhotoBgTexture(getApplicationContext().getResources().getDrawable(AllStaticData.BackgroundImage))
                .setPreviewBg(getApplicationContext().getResources().getDrawable(AllStaticData.BackgroundImage))
                .setTitleBarTextColor(R.color.transpent)
                .setCropControlColor(R.color.transpent)
                .setTitleBarBgColor(R.color.transpent).setTitleBarTextColor(R.color.white)
                .setIconFolderArrow(R.color.transpent).setCheckSelectedColor(Color.BLACK)
                .build();
        // Glide-based loader and scroll listener handed to GalleryFinal through CoreConfig.
        imageloader = new GlideImageLoader();
        pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        // Enables camera, edit, crop, rotate and preview; crop and rotate write new files rather
        // than replacing the source, and crop is optional.
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setEnablePreview(true)
                .setCropReplaceSource(false)
                .setRotateReplaceSource(false)
                .setForceCrop(false)
                .build();
        //Animation
        JumpForSticker = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_jump);
        // Four separate instances of the same jump animation, so each icon can animate on its own;
        // only JumpForText gets a listener.
        JumpForText = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_jump);
        JumpForBackground = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_jump);
        JumpForOverlay = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_jump);
        // Long press on the main image opens the options dialog
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(0);
            }
        });
        img_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's return value decides whether img_main's own touch handling still
                // runs for that event.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Wires the back button and the eight tab cards; the handlers share the grids and the back
     * button, and LoadCatagoryAndItem... calls replace the grid click listeners so the grids act
     * for the tab loaded last.
     */
    private void ClickBost(){
        // Back
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finds the active tab from the visible Select card, then returns from the item
                // grid to that tab's category grid and rebuilds its categories; the text tab has
                // no branch here.
                if(cardViewForSelect1.getVisibility()==View.VISIBLE){
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemBackground();
                }else if(cardViewForSelect2.getVisibility()==View.VISIBLE){
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemOverlay();
                }else if (cardViewForSelect3.getVisibility()==View.VISIBLE){
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemSticker();
                }
            }
        });
        // Tapping the active backdrop card closes the tab: it goes back to unselected and both
        // grids and the back button are hidden.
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
        // Same closing step for the overlay tab.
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
        // Same closing step for the sticker tab.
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
        // Opens the backdrop tab: icons of any tab that was active jump, this tab becomes
        // selected, the category grid is shown with backdrop categories, the other tabs revert to
        // unselected, and sticker focus is cleared.
        cardViewForUnSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Select cards are checked before they are hidden below, so only the tab being
                // left animates.
                if (cardViewForSelect2.getVisibility()==View.VISIBLE) {
                    ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                }if (cardViewForSelect3.getVisibility()==View.VISIBLE) {
                    ImageWithoutTextSticker.startAnimation(JumpForSticker);
                }

                ImageWithTextBackground.startAnimation(JumpForBackground);

                cardViewForUnSelect1.setVisibility(View.GONE);
                cardViewForSelect1.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                // Also replaces both grid click listeners, so later grid taps act on the backdrop.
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
        // Opens the overlay tab the same way as the backdrop tab, loading overlay categories and
        // listeners.
        cardViewForUnSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageWithoutTextOverlay.startAnimation(JumpForOverlay);

                if (cardViewForSelect1.getVisibility()==View.VISIBLE) {
                    ImageWithoutTextBackground.startAnimation(JumpForBackground);
                }if (cardViewForSelect3.getVisibility()==View.VISIBLE) {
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
        // Opens the sticker tab the same way, loading sticker categories and the listener that
        // places stickers.
        cardViewForUnSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageWithTextSticker.startAnimation(JumpForSticker);

                if (cardViewForSelect1.getVisibility()==View.VISIBLE) {
                    ImageWithoutTextBackground.startAnimation(JumpForBackground);
                }if (cardViewForSelect2.getVisibility()==View.VISIBLE) {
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
        // The text tab plays its jump and, when the animation ends, resets the other tabs and
        // opens the text screen.
        cardViewForUnSelect4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardViewForUnSelect4.startAnimation(JumpForText);
                // The listener is attached after startAnimation; the animation only starts running
                // on a later frame, so onAnimationEnd still fires for this run, and each tap
                // replaces the previous listener.
                JumpForText.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The item grid is hidden only when both grids are visible at the same
                        // time.
                        if(gridviewForBOSTItem.getVisibility() == View.VISIBLE && gridviewForBOSTCatagory.getVisibility() == View.VISIBLE){
                            gridviewForBOSTItem.setVisibility(View.GONE);
                            back.setVisibility(View.GONE);
                            gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                        }
                        cardViewForUnSelect2.setVisibility(View.VISIBLE);
                        cardViewForUnSelect3.setVisibility(View.VISIBLE);
                        cardViewForUnSelect1.setVisibility(View.VISIBLE);
                        cardViewForSelect2.setVisibility(View.GONE);
                        cardViewForSelect3.setVisibility(View.GONE);
                        cardViewForSelect1.setVisibility(View.GONE);
                        // Starts the text screen with request code 1; its bitmap comes back in
                        // onActivityResult and is placed as a sticker.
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

    /**
     * Looks up every view field; it must run after setContentView and before ClickBost, whose
     * listeners use these fields.
     */
    private void initilizeVariables(){
        img_main = findViewById(R.id.img_main);
        img_blur = findViewById(R.id.img_blur);
        Overlay = findViewById(R.id.Overlay);
        gridviewForBOSTCatagory = findViewById(R.id.gridviewForBOSTCatagory);
        gridviewForBOSTItem = findViewById(R.id.gridviewForBOSTItem);
        rlout_full_img = findViewById(R.id.rlout_full_img);
        back = findViewById(R.id.back);
        cardViewForSelect1 = findViewById(R.id.card_view_select1);
        cardViewForSelect2 = findViewById(R.id.card_view_select2);
        cardViewForSelect3 = findViewById(R.id.card_view_select3);
        cardViewForSelect4 = findViewById(R.id.card_view_select4);
        cardViewForUnSelect1 = findViewById(R.id.card_view_unselect1);
        cardViewForUnSelect2 = findViewById(R.id.card_view_unselect2);
        cardViewForUnSelect3 = findViewById(R.id.card_view_unselect3);
        cardViewForUnSelect4 = findViewById(R.id.card_view_unselect4);
        BackgroundBlurLayer = findViewById(R.id.BackgroundBlurLayer);
        TextLayout = findViewById(R.id.TextLayout);
        StickerLayout = findViewById(R.id.StickerLayout);
        processLout = findViewById(R.id.processLout);
        bigGear = findViewById(R.id.bigGear);
        smallGear = findViewById(R.id.smallGear);
        layout = findViewById(R.id.BannerAd);
        ImageWithoutTextSticker = findViewById(R.id.ImageWithoutTextSticker);
        ImageWithTextSticker = findViewById(R.id.ImageWithTextSticker);
        ImageWithoutTextBackground = findViewById(R.id.ImageWithoutTextBackground);
        ImageWithTextBackground = findViewById(R.id.ImageWithTextBackground);
        ImageWithoutTextOverlay = findViewById(R.id.ImageWithoutTextOverlay);
        ImageWithTextOverlay = findViewById(R.id.ImageWithTextOverlay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save action to the toolbar.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item triggers saveimage and returns false; any other item goes to the default
        // handling.
        if(item.getItemId()==R.id.save){saveimage();return false;}
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the composed canvas: clears sticker focus, draws rlout_full_img to a bitmap, writes a
     * timestamped JPEG, asks the media scanner to index it, then moves to the share screen and
     * finishes.
     */
    private void saveimage() {
        // Clears focus first so the snapshot shows every sticker in its unfocused state.
        resetStickersFocus();
        try {
            // Captures the current on-screen layers: blur or color backdrop, main picture,
            // overlay, stickers and text.
            Bitmap bm = viewToBitmap(rlout_full_img);

            Date now = new Date();
            // The file name is this pattern plus ".jpeg", so a second save within the same second
            // writes to the same name.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String formatted = df.format(now);

            // The folder named by app_name_downloads is not created here; if it is missing,
            // opening the stream throws and the "Could not save" toast is shown.
            String path =  Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name_downloads) + "/" + formatted + ".jpeg";

            FileOutputStream fOut = new FileOutputStream(path);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();

            File file = new File(path);
            // The scan broadcast lets gallery apps list the new file.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);

            Toast.makeText(getApplicationContext(),"Image Saved in "+file.getAbsolutePath(),Toast.LENGTH_LONG).show();
            // save is set before finishing, and the share screen gets both the full path and the
            // bare file name.
            save = true;
            Intent intent = new Intent(getApplicationContext(),ShareActivitySingle.class);
            intent.putExtra("ImagePath",path);
            intent.putExtra("FileName",formatted+".jpeg");
            startActivity(intent);
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a laid-out view into a new ARGB_8888 bitmap of the view's size; a 1080x1080 view
     * takes 1080*1080*4 = 4,665,600 bytes. A view with zero width or height makes createBitmap
     * throw.
     */
    public Bitmap viewToBitmap(View v) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(),v.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //draw the view on the canvas
        v.draw(canvas);
        // getBitmap returns the bitmap the drawable was built from, so the drawn bitmap is what
        // the caller receives.
        BitmapDrawable bgdrawable = new BitmapDrawable(getResources(),returnedBitmap);
        Bitmap mBitmapg = bgdrawable.getBitmap();
        //return the bitmap
        return mBitmapg;
    }

    /**
     * Handles results from the text screen (1), code 10 and the filter screen (11); any result
     * that is not RESULT_OK is dropped before the codes are checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            if (resultCode == RESULT_OK){
                resetStickersFocus();
                // Expects the encoded bitmap bytes under "Bitmap"; if they do not decode, no
                // sticker is added but the tab reset below still runs.
                byte[] byteArray = data.getByteArrayExtra("Bitmap");
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                if(bitmap!=null){
                    StickerView stickerView = new StickerView(getApplicationContext());
                    // The new sticker view is sized to fill the sticker layout, so it can be
                    // dragged anywhere over the canvas.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.StickerLayout);
                    params.addRule(RelativeLayout.ALIGN_TOP,R.id.StickerLayout);
                    StickerLayout.addView(stickerView,params);
                    stickerView.setWaterMark(bitmap);
                    // Tracking the sticker in mStickers makes it take part in focus reset and
                    // touch hit-testing; the delete listener removes it again.
                    mStickers.add(stickerView);
                    stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                        @Override
                        public void onDelete(StickerView stickerView) {
                            if(mStickers.contains(stickerView)){
                                mStickers.remove(stickerView);
                            }
                        }
                    });
                }
                // After a text sticker is added, every tab returns to unselected, the lists are
                // emptied and both grids are hidden, matching the onResume reset.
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
        }else if (requestCode==10){
            if (resultCode == RESULT_OK) {
                Uri imageUri = Uri.parse(data.getStringExtra("ImageUri"));
                // Clearing the drawable first also clears the view's stored URI, so setImageURI
                // reloads even when the new URI equals the old one.
                img_blur.setImageDrawable(null);
                img_blur.setImageURI(imageUri);

            }
        }else if(requestCode == 11){
            if (resultCode == RESULT_OK) {
                Uri imageUri = Uri.parse(data.getStringExtra("ImageUri"));
                // Treats the returned URI as a file path, decodes it and rewrites StoredPath
                // exactly as the gallery callback does.
                Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath());
                int checkheight = bitmap.getHeight();
                int checkwidth = bitmap.getWidth();
                String root = Environment.getExternalStorageDirectory() + File.separator + ".Instasquaretemp";
                File myDir = new File(root);
                if (!myDir.exists()) {
                    myDir.mkdir();
                }
                File file = new File(root + File.separator + "IMG1.jpeg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Squrere is recomputed here, and the 30 px padding is applied when the filtered
                // picture is square.
                Squrere = checkheight == checkwidth;
                if(Squrere == true){
                    img_main.setPadding(30, 30, 30, 30);
                    Log.e("Squere","Squre");
                }
                img_main.setVisibility(View.VISIBLE);
                // Reloads img_main from the same temp path that now holds the filtered picture.
                img_main.setImage(ImageSource.uri(StoredPath));
            }
        }
    }

    /**
     * Unsaved exit asks for confirmation: Save writes the snapshot like saveimage but keeps the
     * dialog, turning it into a success dialog that offers sharing; Exit finishes without saving.
     */
    @Override
    public void onBackPressed() {
        if (!save) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("Won't be able to recover this file!")
                    .setConfirmText("Save")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Save
                            resetStickersFocus();
                            //Saving File
                            FileOutputStream out = null;
                            // The snapshot is taken before the file is opened, so it matches what
                            // was on screen when Save was tapped.
                            Bitmap bitmap = viewToBitmap(rlout_full_img);
                            Date now = new Date();
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                            String formatted = df.format(now);
                            String path =  Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name_downloads) + "/" + formatted + ".jpeg";
                            try {
                                out = new FileOutputStream(path);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
                                // On failure the dialog stays in its warning state and the
                                // activity stays open.
                                return;
                            }
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            File file=new File(path);
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);
                            Toast.makeText(getApplicationContext(),"Image Saved in "+file.getAbsolutePath(),Toast.LENGTH_LONG).show();
                            // Sweet Dialog
                            sDialog.setTitleText("Image Saved")
                                    .setContentText("Share Image?")
                                    .setConfirmText("Share")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Share passes only the path, without the FileName
                                            // extra that saveimage sends.
                                            sDialog.cancel();
                                            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                                            intent.putExtra("ImagePath", path);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .setCancelText("Not now")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // "Not now" leaves the saved file in place and closes
                                            // the editor.
                                            finish();
                                        }
                                    })
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    })
                    .setCancelText("Exit")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Exit closes the editor without writing anything.
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Loads the passed picture: onPreExecute shows the spinning gears on the UI thread,
     * doInBackground writes the temp JPEG off the main thread, and onPostExecute loads it into
     * img_main, whose load event blurs the same file into img_blur and hides the gears.
     */
    public class setImageOnImageView extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The processing overlay hides the editor until img_main reports the picture loaded.
            processLout.setVisibility(View.VISIBLE);
            Animation ClockWiseRotationForBigGear = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_clockwise);
            Animation AntiClockWiseRotationForSmallGear = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_anticlockwise);
            bigGear.startAnimation(ClockWiseRotationForBigGear);
            smallGear.startAnimation(AntiClockWiseRotationForSmallGear);
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Decoding and the JPEG write run off the main thread because a full-size decode and
            // compress can take long.
            Bitmap bitmap = BitmapFactory.decodeFile(Path);
            String root = Environment.getExternalStorageDirectory() + File.separator + ".Instasquaretemp";
            File myDir = new File(root);
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            File file = new File(root + File.separator + "IMG1.jpeg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // cancel(false) makes the framework call onCancelled on the UI thread instead of
                // onPostExecute.
                cancel(false);
                return null;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Squrere is only ever set to true here, and AsyncTask makes this write visible to
            // onPostExecute.
            if (bitmap.getHeight() == bitmap.getWidth()) {
                Squrere = true;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            // The editor cannot work without the temp file, so it shows the toast and closes.
            Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Square pictures get 30 px padding, as in the other loaders.
            if(Squrere == true){
                img_main.setPadding(30, 30, 30, 30);
            }
            img_main.setImage(ImageSource.uri(StoredPath));
            // The blur is built only after img_main has loaded the file, so both layers come from
            // the same finished temp JPEG.
            img_main.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {

                }

                @Override
                public void onImageLoaded() {
                    // BlurTransformation with radius 5 and sampling 5 blurs a copy downscaled by
                    // five, so a 1080x1080 picture is blurred at 216x216 before img_blur scales it
                    // up.
                    Picasso.get()
                            .load(new File(StoredPath))
                            .transform(new BlurTransformation(getApplicationContext(),5,5))
                            .memoryPolicy(NO_CACHE).into(img_blur);
                    // Stops the gears and removes the processing overlay once the picture is on
                    // screen.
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

    /**
     * A picked color replaces the backdrop: the drawable is cleared so the background color shows
     * through, and the color and flag are stored.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        img_blur.setImageDrawable(null);
        img_blur.setBackgroundColor(color);
        this.color = color;
        ColorSelected = true;
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Shows the long-press options Edit, Change, blur backdrop and Rotate; Edit, Change and blur
     * act only when Index is 0, while Rotate always acts.
     */
    public void ShowAlertDialogWithListview(final int Index) {
        final List<String> ModeArray = new ArrayList<String>();
        ModeArray.add("Edit");
        ModeArray.add("Change");
        ModeArray.add("Set as blur background");
        ModeArray.add("Rotate");
        CharSequence[] cs = ModeArray.toArray(new CharSequence[ModeArray.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(cs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (Index == 0) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", StoredPath);
                            // Request code 11 routes the filtered picture to the matching branch
                            // of onActivityResult.
                            startActivityForResult(intent, 11);
                        }
                        break;
                    case 1:
                        if(Index==0){
                            coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true))
                                    .build();
                            // GalleryFinal is set up again before each open so it always runs with
                            // this screen's loader and settings.
                            GalleryFinal.init(coreConfig);
                            // Single pick; the choice arrives in mOnHanlderResultCallback, which
                            // rewrites the temp file.
                            GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);
                        }
                        break;
                    case 2:
                        if (Index == 0) {
                            // Rebuilds the blurred backdrop from the current temp file, replacing
                            // any color, gallery or bundled backdrop.
                            img_blur.setImageDrawable(null);
                            Picasso.get()
                                    .load(new File(StoredPath))
                                    .transform(new BlurTransformation(getApplicationContext(), 5, 5))
                                    .memoryPolicy(NO_CACHE)
                                    .into(img_blur);
                        }
                        break;
                    case 3:
                        // Adds a quarter turn and wraps: 270 becomes (270+90)%360 = 0, so the
                        // orientation stays one of 0, 90, 180 and 270.
                        img_main.setOrientation((img_main.getOrientation() + 90) % 360);
                        break;
                }

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the text screen for result code 1 with a fade transition; its bitmap returns to
     * onActivityResult.
     */
    public void getsText() {
        Intent intent = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Fills the category grid with backdrop categories (IDs "0", "1", ...) and installs listeners:
     * position 0 opens the gallery, 1 opens the color picker, 2 and 3 list bundled backdrops in
     * the item grid, and an item tap sets that drawable as the backdrop.
     */
    private void LoadCatagoryAndItemBackground() {
        ArrayListForCheckBCatagory.clear();
        ArrayListForCheckBItems.clear();
        for (int i = 0; i < AllStaticData.RBackgtoundCatagoryThumb.length; i++) {
            arrayListForCheckBCatagory = new ArrayListForCheckBOSTCatagory();
            arrayListForCheckBCatagory.setDrawableThumb(AllStaticData.RBackgtoundCatagoryThumb[i]);
            arrayListForCheckBCatagory.setType(true);
            arrayListForCheckBCatagory.setID("" + i);
            ArrayListForCheckBCatagory.add(arrayListForCheckBCatagory);
        }
        ImageAdepterForBOSTCatagory imageAdepterForBOSTCatagory = new ImageAdepterForBOSTCatagory(getApplicationContext(),ArrayListForCheckBCatagory);
        gridviewForBOSTCatagory.setAdapter(imageAdepterForBOSTCatagory);
        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                textViewID = (TextView) view.findViewById(R.id.IDText);
                // The item list is emptied for every category tap, including the gallery and color
                // picker ones.
                ArrayListForCheckBItems.clear();
                if(position==0){
                    coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                            .setFunctionConfig(functionConfig)
                            .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true))
                            .build();
                    GalleryFinal.init(coreConfig);
                    // The result goes to mOnHanlderResultCallbackForBG, which loads the photo
                    // unblurred into img_blur.
                    GalleryFinal.openGallerySingle(REQUESTCODEFORBACKGROUND, functionConfig, mOnHanlderResultCallbackForBG);
                }
                else if (position==1){
                    ColorPickerDialogFragment f = ColorPickerDialogFragment.newInstance(DIALOG_ID,null,null,Color.BLACK,true);
                    f.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                    // Uses the framework fragment manager because the picker extends the framework
                    // DialogFragment; the pick comes back through onColorSelected.
                    f.show(getFragmentManager(), "d");
                }else if (position==2){
                    // Thumb and original arrays are read at the same index, so each original array
                    // must be at least as long as its thumb array.
                    for (int i=0;i<AllStaticData.RBackgtoundOneThumb.length;i++){
                        arrayListForCheckBItems = new ArrayListForCheckBOSTItem();
                        arrayListForCheckBItems.setID("0");
                        arrayListForCheckBItems.setType(true);
                        arrayListForCheckBItems.setDrawableThumb(AllStaticData.RBackgtoundOneThumb[i]);
                        arrayListForCheckBItems.setDrawableOrignal(AllStaticData.RBackgtoundOneOrignal[i]);
                        ArrayListForCheckBItems.add(arrayListForCheckBItems);
                    }
                    // Swaps the category grid for the item grid and shows back, which rebuilds the
                    // categories.
                    gridviewForBOSTCatagory.setVisibility(View.GONE);
                    ImageAdepterForBOSTItem imageAdepterForBOSTItem = new ImageAdepterForBOSTItem(getApplicationContext(),ArrayListForCheckBItems);
                    gridviewForBOSTItem.setAdapter(imageAdepterForBOSTItem);
                    gridviewForBOSTItem.setVisibility(View.VISIBLE);
                    back.setVisibility(View.VISIBLE);
                }else if (position==3){
                    // Adapter and visibility are reapplied on every pass; the end state equals
                    // doing it once, but an empty thumb array leaves the category grid showing.
                    for (int i=0;i<AllStaticData.RBackgtoundTwoThumb.length;i++){
                        arrayListForCheckBItems = new ArrayListForCheckBOSTItem();
                        arrayListForCheckBItems.setID("1");
                        arrayListForCheckBItems.setType(true);
                        arrayListForCheckBItems.setDrawableThumb(AllStaticData.RBackgtoundTwoThumb[i]);
                        arrayListForCheckBItems.setDrawableOrignal(AllStaticData.RBackgtoundTwoOrignal[i]);
                        ArrayListForCheckBItems.add(arrayListForCheckBItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        ImageAdepterForBOSTItem imageAdepterForBOSTItem = new ImageAdepterForBOSTItem(getApplicationContext(),ArrayListForCheckBItems);
                        gridviewForBOSTItem.setAdapter(imageAdepterForBOSTItem);
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Replaces any earlier item-grid listener, so item taps act on the backdrop until another
        // tab loads.
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Every entry built here has type true, so each tap applies its original drawable.
                if(ArrayListForCheckBItems.get(position).getType()){
                    img_blur.setImageDrawable(null);
                    img_blur.setImageResource(ArrayListForCheckBItems.get(position).getDrawableOrignal());
                }
            }
        });
    }

    /**
     * Fills the category grid with overlay categories: position 0 clears the overlay with the
     * "none" drawable, 1 and 2 list bundled overlays, and an item tap sets that overlay over the
     * picture.
     */
    private void LoadCatagoryAndItemOverlay() {
        ArrayListForCheckOCatagory.clear();
        ArrayListForCheckOItems.clear();
        for (int i = 0; i < AllStaticData.ROverlayCatagoryThumb.length; i++) {
            arrayListForCheckOCatagory = new ArrayListForCheckBOSTCatagory();
            arrayListForCheckOCatagory.setDrawableThumb(AllStaticData.ROverlayCatagoryThumb[i]);
            arrayListForCheckOCatagory.setType(true);
            arrayListForCheckOCatagory.setID("" + i);
            ArrayListForCheckOCatagory.add(arrayListForCheckOCatagory);
        }
        ImageAdepterForBOSTCatagory imageAdepterForBOSTCatagory = new ImageAdepterForBOSTCatagory(getApplicationContext(),ArrayListForCheckOCatagory);
        gridviewForBOSTCatagory.setAdapter(imageAdepterForBOSTCatagory);
        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                textViewID = (TextView) view.findViewById(R.id.IDText);
                ArrayListForCheckOItems.clear();
                if(position==0){
                    // No item list is shown for this position, so the category grid stays open.
                    Overlay.setImageResource(R.drawable.none);
                }
                else if (position==1){
                    // As with the backdrop lists, thumb and original arrays share an index, and
                    // the grid swap repeats on each pass with the same end state.
                    for (int i=0;i<AllStaticData.ROverlayOneThumb.length;i++){
                        arrayListForCheckOItems = new ArrayListForCheckBOSTItem();
                        arrayListForCheckOItems.setID("0");
                        arrayListForCheckOItems.setType(true);
                        arrayListForCheckOItems.setDrawableThumb(AllStaticData.ROverlayOneThumb[i]);
                        arrayListForCheckOItems.setDrawableOrignal(AllStaticData.ROverlayOneOrignal[i]);
                        ArrayListForCheckOItems.add(arrayListForCheckOItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        ImageAdepterForBOSTItem imageAdepterForBOSTItem = new ImageAdepterForBOSTItem(getApplicationContext(),ArrayListForCheckOItems);
                        gridviewForBOSTItem.setAdapter(imageAdepterForBOSTItem);
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                    }
                }else if (position==2){
                    for (int i=0;i<AllStaticData.ROverlayTwoThumb.length;i++){
                        arrayListForCheckOItems = new ArrayListForCheckBOSTItem();
                        arrayListForCheckOItems.setID("1");
                        arrayListForCheckOItems.setType(true);
                        arrayListForCheckOItems.setDrawableThumb(AllStaticData.ROverlayTwoThumb[i]);
                        arrayListForCheckOItems.setDrawableOrignal(AllStaticData.ROverlayTwoOrignal[i]);
                        ArrayListForCheckOItems.add(arrayListForCheckOItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        ImageAdepterForBOSTItem imageAdepterForBOSTItem = new ImageAdepterForBOSTItem(getApplicationContext(),ArrayListForCheckOItems);
                        gridviewForBOSTItem.setAdapter(imageAdepterForBOSTItem);
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Replaces the item-grid listener so item taps now set the overlay layer.
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if(ArrayListForCheckOItems.get(position).getType()){
                    Overlay.setImageResource(ArrayListForCheckOItems.get(position).getDrawableOrignal());
                }
            }
        });
    }

    /**
     * Fills the category grid with sticker categories; both positions list bundled stickers, and
     * an item tap adds a new draggable sticker.
     */
    private void LoadCatagoryAndItemSticker() {
        ArrayListForCheckSCatagory.clear();
        ArrayListForCheckSItems.clear();
        for (int i = 0; i < AllStaticData.RStickerCatagoryThumb.length; i++) {
            arrayListForCheckSCatagory = new ArrayListForCheckBOSTCatagory();
            arrayListForCheckSCatagory.setDrawableThumb(AllStaticData.RStickerCatagoryThumb[i]);
            arrayListForCheckSCatagory.setType(true);
            arrayListForCheckSCatagory.setID("" + i);
            ArrayListForCheckSCatagory.add(arrayListForCheckSCatagory);
        }
        ImageAdepterForBOSTCatagory imageAdepterForBOSTCatagory = new ImageAdepterForBOSTCatagory(getApplicationContext(),ArrayListForCheckSCatagory);
        gridviewForBOSTCatagory.setAdapter(imageAdepterForBOSTCatagory);
        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                textViewID = (TextView) view.findViewById(R.id.IDText);
                ArrayListForCheckSItems.clear();
                if(position==0){
                    // Repeats the grid swap on each pass; an empty array leaves the category grid
                    // showing.
                    for (int i=0;i<AllStaticData.RStickerOneThumb.length;i++){
                        arrayListForCheckSItems = new ArrayListForCheckBOSTItem();
                        arrayListForCheckSItems.setID("0");
                        arrayListForCheckSItems.setType(true);
                        arrayListForCheckSItems.setDrawableThumb(AllStaticData.RStickerOneThumb[i]);
                        arrayListForCheckSItems.setDrawableOrignal(AllStaticData.RStickerOneOrignal[i]);
                        ArrayListForCheckSItems.add(arrayListForCheckSItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        ImageAdepterForBOSTItem imageAdepterForBOSTItem = new ImageAdepterForBOSTItem(getApplicationContext(),ArrayListForCheckSItems);
                        gridviewForBOSTItem.setAdapter(imageAdepterForBOSTItem);
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                        Log.e("1","1");
                    }
                }else if (position==1){
                    for (int i=0;i<AllStaticData.RStickerTwoThumb.length;i++){
                        arrayListForCheckSItems = new ArrayListForCheckBOSTItem();
                        arrayListForCheckSItems.setID("1");
                        arrayListForCheckSItems.setType(true);
                        arrayListForCheckSItems.setDrawableThumb(AllStaticData.RStickerTwoThumb[i]);
                        arrayListForCheckSItems.setDrawableOrignal(AllStaticData.RStickerTwoOrignal[i]);
                        ArrayListForCheckSItems.add(arrayListForCheckSItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        ImageAdepterForBOSTItem imageAdepterForBOSTItem = new ImageAdepterForBOSTItem(getApplicationContext(),ArrayListForCheckSItems);
                        gridviewForBOSTItem.setAdapter(imageAdepterForBOSTItem);
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                        Log.e("2","2");}
                }
            }
        });
        // Each tap adds another sticker; earlier stickers lose focus first.
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                resetStickersFocus();
                StickerView stickerView = new StickerView(getApplicationContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.StickerLayout);
                params.addRule(RelativeLayout.ALIGN_TOP,R.id.StickerLayout);
                StickerLayout.addView(stickerView,params);
                // Decodes the full-size resource as the sticker bitmap.
                stickerView.setWaterMark(BitmapFactory.decodeResource(getResources(),ArrayListForCheckSItems.get(position).getDrawableOrignal()));
                // Registered in mStickers for focus and hit-testing; the delete listener removes
                // it.
                mStickers.add(stickerView);
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onDelete(StickerView stickerView) {
                        if(mStickers.contains(stickerView)){
                            mStickers.remove(stickerView);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the tool panel to its idle state (all tabs unselected, lists empty, grids and back
     * hidden); since onActivityResult runs before onResume, this reset follows any returned
     * result.
     */
    @Override
    protected void onResume() {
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

    /**
     * Applies the same idle reset when the screen is left, so it reopens with no tab active.
     */
    @Override
    protected void onPause() {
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

    /**
     * Walks every network entry and reports true when a Wi-Fi or mobile entry is connected.
     */
    public boolean HaveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            Log.d("HaveNetworkConnection()", ni.toString());
            // Type names are matched ignoring case.
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Marks every tracked sticker unfocusable; dispatchTouchEvent then focuses at most one again.
     */
    private void resetStickersFocus(){
        for (StickerView stickerView : mStickers) {
            stickerView.setFocusable(false);
        }
    }

    /**
     * On each touch-down, focuses the sticker under the finger before normal dispatch, so a
     * sticker can be picked even while other views receive the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Touch coordinates are relative to the activity window.
            int touchX = (int) (ev.getX());
            int touchY = (int) (ev.getY());
            // Shift the touch into the sticker layout, which is centred vertically on screen
            touchY=touchY-((Screenheight/2)-(StickerLayout.getHeight()/2));
            // Each hit resets focus and then focuses that sticker, so with overlapping stickers
            // the last hit in mStickers order ends up focused and on top.
            for (StickerView stickerView : mStickers) {
                if(stickerView.getContentRect().contains(touchX, touchY)){
                    resetStickersFocus();
                    stickerView.setFocusable(true);
                    stickerView.bringToFront();
                }
            }
        }
        // The event is always passed on, so taps on stickers still reach the normal view handling.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the active network is connected or connecting; a null active network counts as
     * offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Loads a banner only when online; offline, the ad view is hidden and no request is made.
     */
    private void showBannerAd() {
        mAdView =  findViewById(R.id.adView);
        if (isOnline()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else
            mAdView.setVisibility(View.GONE);
    }
}
