/*
 * Drives ShareActivity and ShareActivitySingle under Robolectric. Each test writes 40 x 40 photos
 * and opens a screen with one of the extras these screens read: path, FilePathStrings with
 * current, or ImagePath. It then checks how many pages the ViewPager holds and which one is
 * current. Share buttons are clicked through shared(), which unwraps the chooser. The first test
 * also checks that Edit starts EditActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the screen.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.syvotor.photolab.artfilters.Latest.EditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

// The share screens page over saved images and send the current one to an app
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    File downloads;

    @Before
    public void setUp() throws Exception {
        Host.start();
        downloads = new File(Environment.getExternalStorageDirectory(), "InstasquareEditor");
    }

    // The share intent inside the chooser that the button opened
    private static Intent shared(ShareActivity activity, int button) {
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT; both layers are checked
        // before the inner one is returned.
        activity.findViewById(button).performClick();
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void myCreationsPagesFromTheGivenFileAndSharesIt() throws Exception {
        // Three images in the downloads folder with b in the middle: the pager covers the whole
        // folder and starts at the given file, not the first one.
        Host.photo("InstasquareEditor/a.jpeg", 40, 40);
        File b = Host.photo("InstasquareEditor/b.jpeg", 40, 40);
        Host.photo("InstasquareEditor/c.jpeg", 40, 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("path", b.getAbsolutePath());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // FilePath lists the paths by page, so the current page's entry must be b.
        assertEquals(b.getAbsolutePath(), activity.FilePath.get(pager.getCurrentItem()));

        // Ids are stored as strings so one array can also hold package names; More has no package,
        // so its intent is open to any app.
        String[][] apps = {{"" + R.id.facebook, "com.facebook.katana"}, {"" + R.id.instagram, "com.instagram.android"},
                {"" + R.id.whatsapp, "com.whatsapp"}, {"" + R.id.more, null}};
        for (String[] app : apps) {
            Intent send = shared(activity, Integer.parseInt(app[0]));
            assertEquals(app[1], send.getPackage());
            // Every button sends the current file, b, as a file Uri.
            assertEquals(Uri.fromFile(b), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        shadowOf(activity).clickMenuItem(R.id.action_edit);
        Intent edit = Host.nextStarted();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TOP, if EditActivity is already on the stack, the screens above
        // it are closed instead of a second copy being stacked.
        assertTrue((edit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filePathStringsArePaged() throws Exception {
        String[] paths = {Host.photo("DCIM/x.jpg", 40, 40).getAbsolutePath(), Host.photo("DCIM/y.jpg", 40, 40).getAbsolutePath()};
        // Explicit paths from outside the downloads folder, with current = 1 choosing the second.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("FilePathStrings", paths).putExtra("current", 1);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Sharing paths[1] shows that the current extra picked the starting page.
        assertEquals(Uri.fromFile(new File(paths[1])), shared(activity, R.id.more).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void singleSharesTheOneImage() throws Exception {
        File image = Host.photo("InstasquareEditor/one.jpeg", 40, 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivitySingle.class).putExtra("ImagePath", image.getAbsolutePath());
        ShareActivitySingle activity = Robolectric.buildActivity(ShareActivitySingle.class, intent).setup().get();
        // A single path gives exactly one page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        Intent send = shared(activity, R.id.whatsapp);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
