/*
 * Shows a set of image files in a swipeable pager and lets the user share the page on screen or
 * replace its file with an edited image. onCreate builds `FilePath` from one of three intent
 * shapes: a path array plus one extra path, a single path found by listing a downloads folder on
 * external storage, or a plain path array. The `Current` field holds the page to show. It is
 * seeded from the intent, updated from the pager on every share click, and restored in onResume.
 * Each share button passes its work to `showAd` from the superclass as a Callable.
 * onActivityResult copies an edited file's bytes over the file at the current pager position.
 */
package com.syvotor.photolab.artfilters;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.teldenia.admodule.AdmobActivity;
import com.syvotor.photolab.artfilters.Latest.EditActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class ShareActivity extends AdmobActivity {

    CustomPagerAdapter mCustomPagerAdapter;
    ViewPager mViewPager;
    ImageView facebook, instagram, whatsapp, more, BackgroundBlurLayer;
    private File[] listFile;
    /**
     * Absolute image paths, one per pager page, so a list index equals a pager position. Sharing
     * and overwriting both look up the path at the pager's current item.
     */
    List<String> FilePath = new ArrayList<>();
    /**
     * Page index to show. It defaults to the "current" extra, the folder branch can replace it
     * with a match, and every share click resets it to the pager position.
     */
    Integer Current;
    /**
     * File names, index-aligned with the paths in the folder branch. Being static, one array is
     * shared by all instances of the class.
     */
    static String[] FileName;
    File file;
    LinearLayout layout;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, so the no-title and
        // full-screen flags are applied first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Share");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.left);
        // SRC_ATOP keeps the arrow's own alpha shape but paints it in the configured colour.
        upArrow.setColorFilter(getResources().getColor(R.color.backarrowcolor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        BackgroundBlurLayer = findViewById(R.id.BackgroundBlurLayer);
        facebook = findViewById(R.id.facebook);
        instagram = findViewById(R.id.instagram);
        whatsapp = findViewById(R.id.whatsapp);
        more = findViewById(R.id.more);
        layout = findViewById(R.id.BannerAd);

        BackgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        BackgroundBlurLayer.setImageResource(AllStaticData.BackgroundImage);


        Intent intent = getIntent();
        // When no "current" extra is present, the first page (0) is used.
        Current = intent.getIntExtra("current", 0);

        // With "ImagePath", that path is appended after the given array, so it becomes the last
        // page. For example, 3 paths plus ImagePath give 4 pages, with the new image at index 3.
        // `Current` still comes from the "current" extra.
        if (getIntent().hasExtra("ImagePath")) {
            String path = getIntent().getStringExtra("ImagePath");
            // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList, whose
            // add does not throw UnsupportedOperationException.
            FilePath = new ArrayList<String>(Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings")));
            FilePath.add(path);

            FileName = getIntent().getStringArrayExtra("FileNameStrings");

        } else if (getIntent().hasExtra("path")) {
            String path = getIntent().getStringExtra("path");
            // If storage is not mounted, a toast is shown and `file` stays null. The listing below
            // is then skipped and the pager gets no pages.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
            } else {
                String s = Environment.getExternalStorageDirectory()
                        + File.separator + getString(R.string.app_name_downloads);
                file = new File(s);
                // mkdirs creates the folder when missing, and its boolean result is not checked.
                file.mkdirs();
            }
            if (file != null && file.isDirectory()) {
                // listFiles gives no guaranteed order, so the pages follow the file system's
                // order. The start page is found by matching each absolute path against `path`
                // without regard to case. For example, if the match is the third entry, Current
                // becomes 2. With no match, the "current" extra value stays.
                listFile = file.listFiles();
                FileName = new String[listFile.length];
                for (int i = 0; i < listFile.length; i++) {
                    FilePath.add(listFile[i].getAbsolutePath());
                    FileName[i] = listFile[i].getName();
                    if (listFile[i].getAbsolutePath().equalsIgnoreCase(path)) {
                        Current = i;
                    }
                }
            }

        } else {
            // In the fallback branch, both arrays are taken from the intent as given.
            FilePath = new ArrayList<String>(Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings")));
            FileName = getIntent().getStringArrayExtra("FileNameStrings");

        }

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callable<Void> callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The index is saved here so that onResume reopens the same page after the
                        // share target returns.
                        Current = mViewPager.getCurrentItem();
                        // The file is passed as a file-scheme Uri built directly from the stored
                        // path.
                        Uri imageUri = Uri.fromFile(new File(FilePath.get(mViewPager.getCurrentItem())));
                        String ShareTextMessage = "#" + getResources().getString(R.string.app_name) + " " + "http://play.google.com/store/apps/details?id="
                                + getPackageName();
                        // A hashtag of the app name plus a store link to this package goes along
                        // as the caption text.
                        createFacebookAppIntent("image/*", imageUri, ShareTextMessage);

                        return null;
                    }
                };
                // The share does not start here; the Callable is handed to `showAd`, and the
                // intent is built inside call().
                showAd(callable);
            }
        });
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callable<Void> callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        Current = mViewPager.getCurrentItem();
                        Uri imageUri = Uri.fromFile(new File(FilePath.get(mViewPager.getCurrentItem())));
                        String ShareTextMessage = "Made with #" + getResources().getString(R.string.app_name) + " android app http://play.google.com/store/apps/details?id="
                                + getPackageName();
                        // The Instagram share uses the same current-page lookup as the other
                        // buttons.
                        createInstagramIntent("image/*", imageUri, ShareTextMessage);

                        return null;
                    }
                };
                showAd(callable);
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callable<Void> callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Current = mViewPager.getCurrentItem();
                        Uri imageUri = Uri.fromFile(new File(FilePath.get(mViewPager.getCurrentItem())));
                        String ShareTextMessage = "Made with #" + getResources().getString(R.string.app_name) + " android app http://play.google.com/store/apps/details?id="
                                + getPackageName();
                        // The WhatsApp share goes through the same Callable and `showAd` path as
                        // the other buttons.
                        createWhatsAppIntent("image/*", imageUri, ShareTextMessage);
                        return null;
                    }
                };
                showAd(callable);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Callable<Void> callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Current = mViewPager.getCurrentItem();
                        Uri imageUri = Uri.fromFile(new File(FilePath.get(mViewPager.getCurrentItem())));
                        // Unlike the other three buttons, this intent sets no target package, so
                        // the chooser can list every app that accepts an image send.
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("image/*");
                        i.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                        i.putExtra(android.content.Intent.EXTRA_TEXT, "Made with #" + getResources().getString(R.string.app_name) + " android app http://play.google.com/store/apps/details?id="
                                + getPackageName());
                        startActivity(Intent.createChooser(i, "Share photo"));
                        return null;
                    }
                };
                showAd(callable);
            }
        });


        // The listeners above read `mViewPager` only when clicked, so they can be attached before
        // the pager is assigned here. The adapter gets `FilePath` only after one of the branches
        // has filled it.
        mCustomPagerAdapter = new CustomPagerAdapter(this, FilePath);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        // The second argument asks the pager to scroll smoothly to the start page.
        mViewPager.setCurrentItem(Current, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_1, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before the intent data is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only request code 0 is handled. Its data must carry an "ImageUri" string, whose path
        // part names the edited file to copy from.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Uri tempUri = Uri.parse(data.getStringExtra("ImageUri"));
            String fullPathToMyPicture = tempUri.getPath();
            BufferedInputStream bufferedInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            // Overwrite the currently shown file with the edited image
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(fullPathToMyPicture));
                bufferedOutputStream =
                        new BufferedOutputStream(new FileOutputStream(FilePath.get(mViewPager.getCurrentItem()), false));
                // The file is copied in 1024-byte chunks until read returns -1. For example, a
                // 2500-byte file is written as 1024, 1024 and 452 bytes.
                byte[] buf = new byte[1024];
                int len = bufferedInputStream.read(buf);
                while (len != -1) {
                    bufferedOutputStream.write(buf, 0, len);
                    len = bufferedInputStream.read(buf);
                }
            } catch (IOException e) {
                Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
            } finally {
                // Both streams are closed here, and any exception thrown while closing is
                // swallowed.
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException ignored) {
                    }
                    if (bufferedOutputStream != null) {
                        try {
                            bufferedOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.action_edit) {
            Intent intent = new Intent(this, EditActivity.class);
            // CLEAR_TOP removes any activities above an existing EditActivity in the task. This
            // screen then finishes itself as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * setPackage limits the send to one installed app, and the intent is still wrapped in a
     * chooser titled "Share to".
     */
    private void createInstagramIntent(String type, Uri imageUri, String shareBody) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Made with #" + getResources().getString(R.string.app_name) + " android app http://play.google.com/store/apps/details?id="
                + getPackageName());
        shareIntent.setPackage("com.instagram.android");
        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    /**
     * This builds the same single-app send intent as the Instagram one, but uses the caption
     * passed in as `shareBody`.
     */
    private void createFacebookAppIntent(String type, Uri imageUri, String shareBody) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.setPackage("com.facebook.katana");
        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    /**
     * This has the same shape as the Facebook intent, with a different fixed target package.
     */
    private void createWhatsAppIntent(String type, Uri imageUri, String shareBody) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After notifying the adapter, setting it on the pager again makes the pager rebuild its
        // pages from the adapter. The saved `Current` page is then restored.
        mCustomPagerAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mCustomPagerAdapter);
        mViewPager.setCurrentItem(Current, true);
    }

}
