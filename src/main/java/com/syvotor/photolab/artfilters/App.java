/*
 * Shares one Bitmap across activities through the application object. getJPEGPath always names the
 * same upload.jpeg file in the cache directory.
 */
package com.syvotor.photolab.artfilters;

import android.graphics.Bitmap;

import com.teldenia.admodule.ApplicationClass;

import java.io.File;

// Holds the image the Latest screens work on
public class App extends ApplicationClass {
    private Bitmap image;

    public Bitmap getimage() {
        return image;
    }

    public void setimage(Bitmap bitmap) {
        image = bitmap;
    }

    public String getJPEGPath() {
        return new File(getCacheDir(), "upload.jpeg").getAbsolutePath();
    }
}
