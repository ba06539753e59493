/*
 * Host's test server starts once for the class, and Host.start runs before each test. The App's
 * start-up request runs as an AsyncTask, so each test waits with waitForBackgroundWork before
 * reading applicationpreference.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.teldenia.admodule.applicationpreference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// At start the App posts its package name to url_getappdata and stores the type and interval it gets
@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {
    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @Before
    public void setUp() throws Exception {
        Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * SERIAL_EXECUTOR runs tasks one at a time in order, so the latch is counted down only after
     * all earlier queued work has finished. The assertion fails if that takes more than 60
     * seconds.
     */
    static void waitForBackgroundWork() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(60, TimeUnit.SECONDS));
    }

    @Test
    public void startStoresTheServersSettings() throws Exception {
        waitForBackgroundWork();
        // These are the values the test server returns. The last-shown time must also have been
        // stamped within the last minute.
        assertEquals("facebook_preference", applicationpreference.getType(app));
        assertEquals(30, applicationpreference.getInterval(app));
        assertTrue(System.currentTimeMillis() - applicationpreference.getLastShownTime(app) < 60000);
    }

    @Test
    public void serverDownKeepsTheDefaults() throws Exception {
        waitForBackgroundWork();
        // commit writes synchronously, so the checks below see only what the failed restart
        // stores.
        app.getSharedPreferences(applicationpreference.MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
        Host.stopServer();
        // Calling onCreate again repeats the start-up request while the server is down.
        app.onCreate();
        waitForBackgroundWork();
        // When the request fails, the preferences keep "admob", an interval of 15 and a last-shown
        // time of 0.
        assertEquals("admob", applicationpreference.getType(app));
        assertEquals(15, applicationpreference.getInterval(app));
        assertEquals(0L, (long) applicationpreference.getLastShownTime(app));
    }
}
