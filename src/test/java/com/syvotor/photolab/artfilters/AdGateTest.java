/*
 * Before each test, setUp starts Host and opens ShareActivitySingle on a generated 40×40 photo to
 * get an AdmobActivity. It then waits for the App's start-up sync and sets the interval to 30. The
 * action is a Callable that counts its runs. Each test sets the stored type and last-shown time
 * through applicationpreference, then calls showAd, showAd_forback or showAd_foradonly and checks
 * the count and the stored time.
 */
package com.syvotor.photolab.artfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teldenia.admodule.AdmobActivity;
import com.teldenia.admodule.applicationpreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

// The interstitial gate before an action (no ad ever loads here): the action always runs once; the
// interval decides whether the stored type's branch runs and the last-shown time moves
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    /**
     * Besides the named type strings, "other" tests a value outside all of them.
     */
    static final String[] TYPES = {"admob", "facebook", "admob_preference", "facebook_preference", "other"};
    AdmobActivity activity;
    /**
     * JUnit creates a new instance for each test, which starts this counter at 0. Tests that loop
     * over types reset it by hand for each type.
     */
    final AtomicInteger runs = new AtomicInteger();
    final Callable<Void> action = () -> {
        runs.incrementAndGet();
        return null;
    };

    @Before
    public void setUp() throws Exception {
        Host.start();
        String image = Host.photo("DCIM/gate.jpg", 40, 40).getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivitySingle.class).putExtra("ImagePath", image);
        activity = Robolectric.buildActivity(ShareActivitySingle.class, intent).setup().get();
        AdSettingsTest.waitForBackgroundWork(); // the App's start-up sync writes the same preferences
        // This must come after the wait. Otherwise the sync could overwrite the interval after it
        // has been set.
        applicationpreference.setInterval(activity, 30);
    }

    @Test
    public void withinTheIntervalTheActionRunsAndTheTimeStays() {
        // 5000 ms before now counts as within an interval of 30. The stored time must come back
        // unchanged.
        long shown = System.currentTimeMillis() - 5000;
        applicationpreference.setLastShownTime(activity, shown);
        activity.showAd(action);
        assertEquals(1, runs.get());
        assertEquals(shown, (long) applicationpreference.getLastShownTime(activity));
    }

    @Test
    public void pastTheIntervalEachTypeRunsTheActionOnceAndMovesTheTime() {
        for (String type : TYPES) {
            applicationpreference.setType(activity, type);
            // A last-shown time of 0 puts the previous ad far in the past, so every type is past
            // the interval.
            applicationpreference.setLastShownTime(activity, 0L);
            // before is read ahead of showAd, so the >= check holds even if the new time is
            // stamped in the same millisecond.
            long before = System.currentTimeMillis();
            runs.set(0);
            activity.showAd(action);
            assertEquals(type, 1, runs.get());
            assertTrue(type, applicationpreference.getLastShownTime(activity) >= before);
        }
    }

    @Test
    public void aLastShownTimeInTheFutureIsReset() {
        // One hour ahead. The gate must bring the stored time back to no later than now.
        applicationpreference.setLastShownTime(activity, System.currentTimeMillis() + 3600000);
        activity.showAd(action);
        assertEquals(1, runs.get());
        assertTrue(applicationpreference.getLastShownTime(activity) <= System.currentTimeMillis());
    }

    @Test
    public void backAndAdOnlyGatesRunTheActionOnceForEachType() {
        for (String type : TYPES) {
            applicationpreference.setType(activity, type);
            runs.set(0);
            activity.showAd_forback(action);
            activity.showAd_foradonly(action);
            // Both gates run the action once each for every type, which is why the count is 2.
            assertEquals(type, 2, runs.get());
        }
    }
}
