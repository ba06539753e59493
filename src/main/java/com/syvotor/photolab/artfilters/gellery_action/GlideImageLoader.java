/*
 * Implements GalleryFinal's image loading. Each gallery cell loads the file at path through Glide,
 * resized to the width and height the gallery asks for. The given drawable shows until the image
 * is ready.
 */
package com.syvotor.photolab.artfilters.gellery_action;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import cn.finalteam.galleryfinal.ImageLoader;

// Shows the gallery's photos with Glide
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        // Glide.with(activity) ties the load to the activity's lifecycle, so Glide stops it when
        // the activity is destroyed.
        Glide.with(activity)
                .load(new File(path))
                .apply(new RequestOptions().override(width, height).placeholder(defaultDrawable))
                .into(imageView);
    }
}
