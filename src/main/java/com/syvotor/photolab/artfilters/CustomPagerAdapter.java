/*
 * Feeds a ViewPager one ImageView per path in the list, and Picasso decodes each file to fit
 * inside its view.
 */
package com.syvotor.photolab.artfilters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

// One page per saved image file
public class CustomPagerAdapter extends PagerAdapter {
    Context mContext;
    List<String> FilePath;

    /**
     * The list is kept by reference, not copied. Any change to it shows only after
     * notifyDataSetChanged is called.
     */
    public CustomPagerAdapter(Context context, List<String> FilePath) {
        mContext = context;
        this.FilePath = FilePath;
    }

    @Override
    public int getCount() {
        return FilePath.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so comparing identity is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // fit() waits until the view is measured and then loads the file at the view's size rather
        // than at full resolution.
        Picasso.get().load(new File(FilePath.get(position))).fit().centerInside().into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
