/*
 * Launch screen that starts crash reporting and shows a full-screen splash layout. If the launch
 * intent carries a non-empty "p" extra, a store page for that package name opens and the normal
 * flow ends. Otherwise, after a 1000 ms delay, the home screen starts and the splash finishes
 * itself. Exceptions thrown while reading the extra are printed, and the flow falls through to the
 * delayed home launch.
 */
package com.syvotor.photolab.artfilters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.syvotor.photolab.artfilters.Latest.HomeScreenActivity;

import io.fabric.sdk.android.Fabric;

public class SplashScreen extends Activity {
    /**
     * The delay is in milliseconds, as passed to postDelayed.
     */
    private static int SPLASH_TIME_OUT = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before anything else in onCreate, so later failures in this
        // screen are covered.
        Fabric.with(this, new Crashlytics());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        if (getIntent().getExtras() != null) {
            try {
                // `p` is read as a string by prefixing "", so only a value that ends up empty
                // skips the store branch.
                if (!("" + getIntent().getExtras().getString("p")).equals("")) {

                    Log.d("data_package", getIntent().getExtras().getString("p"));
                    Log.d("data_flag", String.valueOf(!("" + getIntent().getExtras().getString("p")).equals("")));
                    String pack_name = getIntent().getExtras().getString("p");
                    Log.d("data_name", pack_name);
                    if (!pack_name.equals("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + pack_name));
                        // finish only marks the activity to close, so startActivity on the next
                        // line still launches the store view.
                        finish();
                        startActivity(intent);
                    }
                    // Returning here skips the delayed home launch, whether or not the store page
                    // was started.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The Handler is created on the main thread during onCreate, so run() executes there after
        // the delay. finish() removes the splash, so Back does not return to it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(SplashScreen.this, HomeScreenActivity.class);
                SplashScreen.this.startActivity(i);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

}
