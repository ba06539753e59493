/*
 * Grid adapter that turns a list of category holders into cells of the item_bost layout. When an
 * entry's type flag is true, its thumbnail is loaded through Picasso and cropped to a circle.
 * Every getView call inflates a fresh cell and ignores convertView, so no cell is reused. getItem
 * returns null and getItemId returns 0, so only getCount and getView depend on the list.
 */
package com.syvotor.photolab.artfilters.bost;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotor.photolab.artfilters.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

//BOST
public class ImageAdepterForBOSTCatagory extends BaseAdapter {
    private Context context;
    private ArrayList<ArrayListForCheckBOSTCatagory> ArrayListForCheckBOSTCatagory;

    public ImageAdepterForBOSTCatagory(Context c, ArrayList<ArrayListForCheckBOSTCatagory> ArrayListForCheckBOSTCatagory ) {
        context = c;
        this.ArrayListForCheckBOSTCatagory = ArrayListForCheckBOSTCatagory;
    }


    public int getCount() {
        return ArrayListForCheckBOSTCatagory.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    /**
     * Shared field that each getView call overwrites with the holder of the cell it builds, which
     * is also attached to that cell as its tag.
     */
    ViewHolderItem viewHolder;
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = new View(context);

        viewHolder = new ViewHolderItem();
        v= inflater.inflate(R.layout.item_bost, null);
        viewHolder.imageView = (ImageView) v.findViewById(R.id.img_theme);
        viewHolder.textViewID  = (TextView) v.findViewById(R.id.IDText);
        v.setTag(viewHolder);
        // The background is cleared to transparent before any image loads, so a cell whose flag is
        // false shows no fill behind its image view.
        viewHolder.imageView.setBackgroundColor(Color.TRANSPARENT);
        // Unboxes the Boolean type, so the entry must have it set. When it is false, no thumbnail
        // is loaded into the cell.
        if (ArrayListForCheckBOSTCatagory.get(position).getType() == true) {
            Picasso.get().load(ArrayListForCheckBOSTCatagory.get(position).getDrawableThumb()) .transform(new CropCircleTransformation()).into(viewHolder.imageView);
        }
        return v;
    }

    static class ViewHolderItem {
        TextView  textViewID;
        ImageView imageView;
    }

}
