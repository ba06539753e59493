/*
 * Adapter that shows a list of drawable resource ids as circular 150×150 thumbnails through
 * Picasso, one per cell. The first id of the given array is left out.
 */
package com.syvotor.photolab.artfilters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class SimpleAdapter extends BaseAdapter {
    Context context;
    List<Integer> datalist;
    private boolean isGrid;
    private LayoutInflater layoutInflater;

    public SimpleAdapter(Context context, boolean isGrid, Integer[] integers) {
        this.layoutInflater = LayoutInflater.from(context);
        this.isGrid = isGrid;
        // The array is copied into an ArrayList so that remove is allowed. Because remove(0) drops
        // the first id, n ids give n−1 cells, and an empty array throws IndexOutOfBoundsException
        // here.
        List<Integer> arrayList = new ArrayList<>(Arrays.asList(integers));
        // The first entry is skipped
        arrayList.remove(0);
        this.datalist = arrayList;
    }

    @Override
    public int getCount() {
        return this.datalist.size();
    }

    @Override
    public Object getItem(int i) {
        // This returns the position itself, not the resource id stored at it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = this.layoutInflater.inflate(R.layout.simple_grid_item, null);
        // Picasso loads the resource id, scales it to 150×150 and crops it to a circle. The round
        // placeholder is shown until the image loads.
        Picasso.get().load(this.datalist.get(i)).resize(150, 150).transform(new CropCircleTransformation()).placeholder(R.drawable.round_placeholder).into((ImageView) inflate.findViewById(R.id.img_theme));
        return inflate;
    }
}
