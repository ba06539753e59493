/*
 * Shows other apps in a three-column grid under a banner ad, building the list from a Flickr
 * photoset fetched over the network. onCreate starts the banner, whose listener shows or hides its
 * container, sets up the grid, then sends a Volley GET whose response handler fills arrayList and
 * attaches the adapter. Each photo title supplies an app name and package, and the photo fields
 * build its image URL. Tapping a cell opens that package's Play Store page. Leaving takes two back
 * presses within two seconds, and the two button handlers either finish or open the activity named
 * in a string resource.
 */
package com.teldenia.admodule;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreappsActivity extends AppCompatActivity {
    GridView gridView;
    Intent intent;
    TextView no_internet;
    private AdView mAdView;
    private LinearLayout adview_liner;
    List<Apps> appsList = new ArrayList<>();
    private RecyclerView recyclerView;
    RequestQueue requestQueue;
    private Toolbar mToolbar;

    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always show
     * the toast.
     */
    private long backPressedTime = 0;
    /**
     * Filled by the response handler and handed to the adapter by reference, so the adapter reads
     * this same list.
     */
    ArrayList<CustomRecyclerViewItem> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        no_internet = findViewById(R.id.no_internet);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Shows the ad container only once an ad has arrived and hides it on failure, so a failed
        // ad leaves no empty strip.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adview_liner.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adview_liner.setVisibility(View.VISIBLE);
            }
        });
        // Load an ad into the AdMob banner view.
        mAdView.loadAd(adRequest);

        adview_liner = findViewById(R.id.adview_liner);

        recyclerView = findViewById(R.id.recyclerView);
        // Three equal columns, scrolling vertically.
        GridLayoutManager lLayout = new GridLayoutManager(this, 3);
        lLayout.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lLayout);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        Log.d("size", width + "x" + height);
        // Screens 480 px tall or less start with the grid hidden; the response handler sets it
        // visible again whenever it parsed at least one item.
        if (height <= 480) {
            recyclerView.setVisibility(View.GONE);
        }
        RequestQueue socialRequestQueue = Volley.newRequestQueue(MoreappsActivity.this);
        // The listener runs on the main thread once the response arrives, so it can change views
        // directly.
        StringRequest socialRequest = new StringRequest(Request.Method.GET, "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_FLICKR_API_KEY&photoset_id=72157700279443911&user_id=00000000%40N00&format=json&nojsoncallback=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject photoset = jsonObject.getJSONObject("photoset");
                    JSONArray jsonArray = photoset.getJSONArray("photo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject photo = jsonArray.getJSONObject(i);
                        // Photo titles are expected as "<app name>_<package name>"
                        String name = photo.optString("title").split("_")[0];
                        // Index 1 needs at least one underscore in the title; for
                        // "Notes_com.example.notes" this gives name "Notes" and package
                        // "com.example.notes", and anything after a second underscore is dropped.
                        String pkname = photo.optString("title").split("_")[1];
                        String url = "https://farm" + photo.optString("farm") + ".staticflickr.com/" + photo.optString("server") + "/" + photo.getString("id") + "_" + photo.getString("secret") + "_b.jpg";
                        CustomRecyclerViewItem dataItem = new CustomRecyclerViewItem(name, pkname, url);
                        arrayList.add(dataItem);
                    }
                    CustomRecyclerViewDataAdapter adapter = new CustomRecyclerViewDataAdapter(arrayList);
                    recyclerView.setAdapter(adapter);

                    recyclerView.scrollToPosition(1);

                    // An empty photo array counts as no data and shows the no_internet message
                    // instead of the grid.
                    if (arrayList.size() > 0) {
                        no_internet.setVisibility(View.GONE);

                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        no_internet.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    no_internet.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, so the views keep whatever visibility they
                // already had.
                error.printStackTrace();
            }
        });
        socialRequestQueue.add(socialRequest);
    }

    /**
     * One grid cell's data. The constructor takes text, then package, then URL, which differs from
     * the field order.
     */
    public class CustomRecyclerViewItem {
        private String text;
        private String url;
        private String packagename;

        public CustomRecyclerViewItem(String mText, String packagename, String url) {
            this.text = mText;
            this.url = url;
            this.packagename = packagename;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getText() {
            return text;
        }

        public void setText(String mText) {
            this.text = mText;
        }
    }

    public class CustomRecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;

        /**
         * Both child views are looked up once here, so binding does not repeat findViewById for
         * each item.
         */
        public CustomRecyclerViewHolder(View view) {
            super(view);

            textView = null;
            imageView = null;

            if (view != null) {
                textView = (TextView) view.findViewById(R.id.custom_refresh_recycler_view_text_view);
                imageView = (ImageView) view.findViewById(R.id.imageView);
            }
        }

        public TextView getTextView() {
            return textView;
        }

        public ImageView getImageView() {
            return imageView;
        }

    }

    private class CustomRecyclerViewDataAdapter extends RecyclerView.Adapter<CustomRecyclerViewHolder> {
        private List<CustomRecyclerViewItem> viewItemList;

        public CustomRecyclerViewDataAdapter(List<CustomRecyclerViewItem> viewItemList) {
            this.viewItemList = viewItemList;
        }

        @Override
        public CustomRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_custom_refresh_recycler_view_item, viewGroup, false);
            view.setBackgroundColor(ContextCompat.getColor(MoreappsActivity.this, android.R.color.transparent));
            CustomRecyclerViewHolder customRecyclerViewHolder = new CustomRecyclerViewHolder(view);
            return customRecyclerViewHolder;
        }

        @Override
        public void onBindViewHolder(CustomRecyclerViewHolder holder, int position) {
            if (viewItemList != null) {
                CustomRecyclerViewItem dataItem = viewItemList.get(position);

                if (dataItem != null) {
                    holder.getTextView().setText(dataItem.getText());
                    // Selecting the TextView lets it scroll long names if its layout uses marquee
                    // ellipsizing.
                    holder.getTextView().setSelected(true);
                    Picasso.get().load(dataItem.getUrl()).into(holder.getImageView());
                    // The package is kept in the tag, so the click handler reads it from whichever
                    // view was tapped.
                    holder.itemView.setTag(dataItem.getPackagename());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final String appPackageName = String.valueOf(view.getTag());
                            try {
                                // The market scheme opens the store app. When no app handles it,
                                // the catch opens the same page as a web URL.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list reports zero items, so the grid draws nothing.
            return (null != viewItemList ? viewItemList.size() : 0);
        }
    }

    public void exitclicked(View view) {
        // Closes only this activity.
        finish();
    }

    public void cancelclicked(View view) {
        try {
            // The target class comes from the mainactivityname string resource as a fully
            // qualified name. If it cannot be found, the error is only logged and this screen
            // stays open.
            final Intent intent = new Intent(this, Class.forName(getString(R.string.mainactivityname)));
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Presses at 10,000 and 11,500 ms differ by 1,500, so the second runs the default back. A
        // press at 12,500 after one at 10,000 differs by 2,500, so it shows the toast again and
        // resets the timer.
        if (currentTime - backPressedTime > 2000) {
            backPressedTime = currentTime;
            Toast.makeText(this, "Press back again to logout", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up button goes through the same two-press check as the hardware back
            // key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
