package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jess.ui.TwoWayGridView;

import com.squareup.picasso.PicassoProvider;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

// The host's part of a run, as Android and the network would do it: Picasso's provider created, storage
// mounted, the stand-in server of stubs/standin up in its own JVM, and the main loop turned while work goes on.
public class Host {
    /**
     * The field is static, so the process outlives single tests and is shared by every test class
     * in the JVM.
     */
    private static Process server;

    public static void start() throws Exception {
        // Picasso gets its context from this provider, so the provider must exist before any
        // screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.syvotor.photolab.artfilters.com.squareup.picasso");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startServer();
    }

    // Before the App starts (@BeforeClass), where its start-up call to the ad-settings server matters
    public static void startServer() throws Exception {
        // One server per JVM. A process that has exited is started again.
        if (server != null && server.isAlive()) {
            return;
        }
        // The server works on a copy of its data, so a run may change it
        Path data = Paths.get("target/standin-data");
        Path source = Paths.get("stubs/standin/data");
        // Files.walk lists a directory before its entries, so createDirectories always runs before
        // the copies into that directory.
        try (java.util.stream.Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    // Files from an earlier run are overwritten. Files that are no longer in the
                    // source stay behind.
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The server runs with the same JVM. A system property that is not set gives a null
        // argument, and ProcessBuilder.start throws on it.
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("standin.classes"), "standin.StandInServer",
                System.getProperty("standin.keystore"), data.toString())
                .redirectOutput(ProcessBuilder.Redirect.INHERIT).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // The server gets 20 seconds to accept connections.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // An accepted connection on port 443 means the server is ready, so that port must be
            // free for it to bind.
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception e) {
                // Fails at once if the process has exited, instead of waiting out the deadline.
                assertTrue("stand-in server did not start", server.isAlive() && System.currentTimeMillis() < end);
                Thread.sleep(100);
            }
        }
    }

    public static void stopServer() throws Exception {
        server.destroy();
        // Waiting for the exit makes sure the old process has ended before startServer launches a
        // new one.
        server.waitFor();
    }

    // Turns the main loop until the condition holds (background threads and loaders finish meanwhile)
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // 30 seconds of real time. Each pass moves the main loop on by 100 ms of simulated time,
        // then sleeps 20 ms of real time for background threads.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    // The item views of a TwoWayGridView
    public static ViewGroup items(TwoWayGridView grid) {
        // The grid's first child is the container that holds the item views.
        return (ViewGroup) grid.getChildAt(0);
    }

    // Holds AsyncTask's serial executor until the main loop has laid the screen out, as a device would
    // have long done before a photo is decoded (ArtifactActivity reads its view's width in the background)
    public static <T extends Activity> T setupWithLayout(Class<T> type, Intent intent) throws Exception {
        // The blocking task occupies the serial executor, so tasks queued after it wait until
        // countDown.
        final CountDownLatch laidOut = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                laidOut.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // The main loop runs 100 ms first, which performs layout while the background work is
        // still held back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        laidOut.countDown();
        return activity;
    }

    // In the gallery screen that was just opened, taps the first photo; answers its path
    public static String pickFirstPhoto() {
        Intent gallery = nextStarted();
        assertEquals(PhotoSelectActivity.class.getName(), gallery.getComponent().getClassName());
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, gallery).setup().get();
        // The gallery's grid is the first child of the content view.
        GridView grid = (GridView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());
        // This is the path the tap chose, taken from the same adapter position 0.
        return (String) grid.getAdapter().getItem(0);
    }

    public static Intent nextStarted() {
        // Returns null when nothing more was started. Each call consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // A photo of w x h on external storage, top half red, bottom half blue
    public static File photo(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Rows 0 to h/2-1 are red. For h = 90, rows 0 to 44 are red and rows 45 to 89 are blue.
        new Canvas(bitmap).drawRect(0, 0, w, h / 2, red);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Names ending in .png are stored lossless. Everything else becomes JPEG, which is
            // lossy even at quality 100.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    // Draws the screen once, as a frame of the display would (view animations and image views move on)
    public static Bitmap frame(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The view must be laid out already. A width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // What the screen shows, as a PNG under target/screens
    public static void screenshot(Activity activity, String name) throws Exception {
        // This path is relative to the working directory of the run.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            frame(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
