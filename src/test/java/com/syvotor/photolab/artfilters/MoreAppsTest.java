/*
 * Drives MoreappsActivity under Robolectric against the data Host serves. The first test waits for
 * two tiles and lays the RecyclerView out at 320 x 400 so that its first view holder exists. It
 * then checks the tile's name and photo, the store intent its click starts, Cancel leading to
 * HomeScreenActivity, and Exit. The second test moves the photoset's folder aside so the answer
 * lacks it, then checks that the no-internet view replaces the list.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotor.photolab.artfilters.Latest.HomeScreenActivity;
import com.teldenia.admodule.MoreappsActivity;
import com.teldenia.admodule.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

// The more-apps / exit screen lists the apps of the Flickr photoset and opens their store pages
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void tilesOpenTheStoreExitAndCancel() throws Exception {
        MoreappsActivity activity = Robolectric.buildActivity(MoreappsActivity.class).setup().get();
        final RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        Host.waitFor("the app tiles", () -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == 2);
        // With the tiles loaded, both the ad container and the no-internet view stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.adview_liner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_internet).getVisibility());
        // An explicit measure and layout at 320 x 400 creates the view holders, so that position 0
        // can be found by the next line.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 320, 400);
        final View tile = recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cartoon Face", ((TextView) tile.findViewById(R.id.custom_refresh_recycler_view_text_view)).getText().toString());
        Host.waitFor("the tile's photo", () -> ((ImageView) tile.findViewById(R.id.imageView)).getDrawable() != null);

        // The tile's click opens the first app's store page through a market: link carrying its
        // package.
        tile.performClick();
        Intent store = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.cartoonface", store.getDataString());

        // Cancel starts the home screen and finishes, while Exit, on a fresh screen, only
        // finishes.
        activity.findViewById(R.id.cancel).performClick();
        assertEquals(HomeScreenActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MoreappsActivity exit = Robolectric.buildActivity(MoreappsActivity.class).setup().get();
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void anAnswerWithoutPhotosetShowsNoInternet() throws Exception {
        // The folder is renamed rather than deleted, so the finally block can restore it for other
        // tests; renameTo returns false when it fails, hence the assertion.
        File photoset = new File("target/standin-data/flickr/72157700279443911");
        File away = new File("target/standin-data/flickr/away");
        assertTrue(photoset.renameTo(away));
        try {
            final MoreappsActivity activity = Robolectric.buildActivity(MoreappsActivity.class).setup().get();
            Host.waitFor("no_internet", () -> activity.findViewById(R.id.no_internet).getVisibility() == View.VISIBLE);
            // The list is hidden while the no-internet view shows.
            assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
        } finally {
            away.renameTo(photoset);
        }
    }
}
