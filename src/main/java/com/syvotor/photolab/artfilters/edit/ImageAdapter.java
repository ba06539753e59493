/*
 * Backs a grid with drawable ids, one cell per id. Picasso crops each thumbnail to a circle and
 * shows a round placeholder while it loads.
 */
package com.syvotor.photolab.artfilters.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.syvotor.photolab.artfilters.R;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

// Thumbnails of the filter and art packs
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private Integer[] mThumbIds;

    public ImageAdapter(Context c, Integer[] mThumbIds) {
        context = c;
        this.mThumbIds = mThumbIds;
    }

    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        // Returns the drawable id at that position, while getItemId returns only the position.
        return mThumbIds[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.edit_grid_item, null);
        Picasso.get().load(mThumbIds[position]).transform(new CropCircleTransformation()).placeholder(R.drawable.round_placeholder).into((ImageView) v.findViewById(R.id.img_theme));
        return v;
    }
}
