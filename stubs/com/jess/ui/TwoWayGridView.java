// Stand-in for com.jess.ui.TwoWayGridView, not served here: shows every view of its adapter in one
// horizontal row; a tap on an item goes to the OnItemClickListener unless the item has its own.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        strip.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final long id = adapter.getItemId(i);
            View item = adapter.getView(i, null, strip);
            if (!item.hasOnClickListeners()) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performItemClick(view, position, id);
                    }
                });
            }
            strip.addView(item);
        }
    }
}
