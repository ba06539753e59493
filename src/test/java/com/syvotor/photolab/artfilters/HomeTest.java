/*
 * Drives the home screen's tiles through the gallery picker and checks what each one starts. Edit
 * loads the picked photo into the App's image, while the art, square and filter tiles pass its
 * path in the intent. An empty gallery closes the picker with a toast and starts nothing. Back
 * from home starts the more-apps screen and finishes home.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.syvotor.photolab.artfilters.Latest.EditActivity;
import com.syvotor.photolab.artfilters.Latest.HomeScreenActivity;
import com.syvotor.photolab.artfilters.edit.FilterActivity;
import com.teldenia.admodule.MoreappsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

// Each home tile picks a photo in the gallery and opens its tool on it
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    HomeScreenActivity home;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // A fresh home screen for each test, built after storage is mounted.
        home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
    }

    // Taps the tile, then the first photo of the gallery; answers what Home opened
    static Intent pick(HomeScreenActivity home, int tile) {
        home.findViewById(tile).performClick();
        // pickFirstPhoto takes the gallery intent off the start queue, so the next intent read is
        // the tool's.
        Host.pickFirstPhoto();
        return Host.nextStarted();
    }

    @Test
    public void tilesOpenTheirToolOnThePickedPhoto() throws Exception {
        // A 160 x 90 photo, which the picker is expected to offer first.
        String photo = Host.photo("DCIM/home.jpg", 160, 90).getAbsolutePath();

        Intent edit = pick(home, R.id.edit);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // Edit passes no path; the width of 160 shows that the App now holds the decoded photo.
        assertEquals(160, ((App) RuntimeEnvironment.getApplication()).getimage().getWidth());

        Intent art = pick(home, R.id.photo_art);
        assertEquals(ArtifactActivity.class.getName(), art.getComponent().getClassName());
        assertEquals(photo, art.getStringExtra("image"));
        assertEquals(1, art.getIntExtra("module", 0));

        Intent square = pick(home, R.id.insta_square);
        assertEquals(InstaSquereActivity.class.getName(), square.getComponent().getClassName());
        // The square tool takes the path under "Path", not "image".
        assertEquals(photo, square.getStringExtra("Path"));

        Intent filter = pick(home, R.id.image_filter);
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(photo, filter.getStringExtra("image"));
        assertEquals(1, filter.getIntExtra("module", 0));
    }

    @Test
    public void emptyGallerySaysSo() throws Exception {
        // No photo was written in this test, so the gallery has nothing to list.
        home.findViewById(R.id.edit).performClick();
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, Host.nextStarted()).setup().get();
        assertTrue(select.isFinishing());
        assertEquals("No photo found", ShadowToast.getTextOfLatestToast());
        // A null from the queue means nothing else was started.
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void myCreationsAndBack() throws Exception {
        File downloads = new File(Environment.getExternalStorageDirectory(), "InstasquareEditor");
        // The folder exists once home is set up, without the test creating it.
        assertTrue(downloads.isDirectory());
        home.findViewById(R.id.my_creations).performClick();
        Intent creations = Host.nextStarted();
        assertEquals(ShareActivity.class.getName(), creations.getComponent().getClassName());
        assertTrue(creations.hasExtra("path"));

        // Back opens the more-apps screen and closes home.
        home.onBackPressed();
        assertEquals(MoreappsActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
