/*
 * Starts the app the way the launcher would. launcher() asks the package manager for this
 * package's launcher activity, and launch() builds whatever activity an intent names, prints its
 * name and saves a screenshot. The server starts once for the class, and Host.start runs before
 * each test. One test advances the main looper by one second to follow the splash to the home
 * screen. The other passes a package extra and expects the splash to open that package's store
 * page at once and start nothing after the delay.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.syvotor.photolab.artfilters.Latest.HomeScreenActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

// The start as Android does it: the manifest's launcher, the splash delay, then the home screen.
// Also the README's start command: it prints each screen it reaches and writes it to target/screens.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private Activity launch(Intent intent) throws Exception {
        // The class comes from the intent's component, so the same method launches both the splash
        // and the screen the splash started.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Reached: " + activity.getClass().getName());
        Host.screenshot(activity, activity.getClass().getSimpleName());
        return activity;
    }

    private Intent launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match, which the test then asserts is SplashScreen.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @Test
    public void splashThenHome() throws Exception {
        Activity splash = launch(launcher());
        assertEquals(SplashScreen.class, splash.getClass());
        // Advancing the main looper by 1000 ms runs the splash's delayed step, after which the
        // splash has finished and started the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
        Intent next = Host.nextStarted();
        assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
        launch(next);
    }

    @Test
    public void packageExtraOpensItsStorePage() throws Exception {
        Activity splash = launch(launcher().putExtra("p", "com.example.sketchmaker"));
        Intent next = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.sketchmaker", next.getDataString());
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Nothing else starts after the delay, so the store page replaces the home screen rather
        // than coming before it.
        assertEquals(null, Host.nextStarted());
    }
}
