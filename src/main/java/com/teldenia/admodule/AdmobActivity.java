/*
 * Gates interstitial ads from Google AdMob and Facebook Audience Network in front of an action the
 * caller passes as a Callable. onCreate takes the two ad objects held by ApplicationClass, and
 * fetching them also starts loading them. showAd, showAd_forback and showAd_foradonly each read
 * the network type stored in applicationpreference and show whichever ad is ready by attaching a
 * listener. They then run the Callable when that ad is closed, or at once when nothing is shown.
 * Only showAd applies the time interval and the R.string.ads OFF switch. showAd and
 * showAd_foradonly also ask ApplicationClass to request fresh ads, so a later call can find one
 * loaded.
 */
package com.teldenia.admodule;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Used as a superclass whose subclasses call the show methods. The two ad fields stay null until
 * onCreate has run, so super.onCreate must come before any show call.
 */
public class AdmobActivity extends AppCompatActivity {
    /**
     * This is the same object ApplicationClass holds for every activity. A listener set on it here
     * replaces whatever listener was set on it before, including one set by another activity.
     */
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    ApplicationClass applicationClass;
    /**
     * This is the shared Facebook interstitial from ApplicationClass. Setting a listener on it
     * replaces the previous one in the same way as for the Google object above.
     */
    public InterstitialAd fInterstitialAd;
    /**
     * The getters create each ad object if needed and request a load, so an ad may already be
     * loaded by the time a show method is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applicationClass=(ApplicationClass) getApplication();
        mInterstitialAd = applicationClass.getmInterstitialAd();
        fInterstitialAd=applicationClass.getmFacebook_InterstitialAd();
    }


    /**
     * The timed entry point tries an ad only when at least getInterval seconds have passed since
     * the stored last-shown time and R.string.ads is not OFF in any letter case. For example, if
     * the last ad was 45 000 ms ago, that gives 45 s. With an interval of 60 the final else runs
     * method at once; with an interval of 30 an ad is attempted. On every branch method runs
     * either immediately or from a close callback, and its exceptions are only printed.
     */
    public void showAd(final Callable<Void> method) {
        long new_time = System.currentTimeMillis() - applicationpreference.getLastShownTime(this);
        // The division truncates, so an elapsed time of 59 999 ms counts as 59 seconds.
        long timeinseconds = TimeUnit.MILLISECONDS.toSeconds(new_time);
        String show= getString(R.string.ads);
        if (timeinseconds >= applicationpreference.getInterval(this) && !(show.equalsIgnoreCase("OFF"))) {
            // The time is saved before checking whether any ad is ready, so an attempt that ends
            // with no ad still starts a new interval.
            applicationpreference.setLastShownTime(this, System.currentTimeMillis());
            // admob and facebook use a single network. The two *_preference values try the named
            // network first and then the other one. Any other value shows nothing and requests
            // nothing.
            String type = applicationpreference.getType(this);
            if (type.equalsIgnoreCase("admob")) {
                showAdmobIntertitial(method);
            } else if (type.equalsIgnoreCase("facebook")) {
                showfacebookad(method);
            } else if (type.equalsIgnoreCase("admob_preference")) {

                // In admob_preference Google is tried first, then Facebook if its ad is loaded and
                // not invalidated; otherwise nothing is shown.
                if (mInterstitialAd.isLoaded()) {
                    // A new listener is attached on each call so that the close callback runs this
                    // call's method and not one captured earlier. Only onAdClosed acts: it
                    // requests the next Google ad and then continues.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            Log.d("ads", "" + i);
                        }

                        @Override
                        public void onAdClosed() {
                            // The reload is requested before method runs, so it is started even if
                            // method finishes this activity.
                            applicationClass.load_IntertitialAd();
                            try {
                                method.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdLoaded() {

                        }

                    });
                    mInterstitialAd.show();

                } else if (fInterstitialAd.isAdLoaded() && !fInterstitialAd.isAdInvalidated()) {
                    // Google had no ad ready, so a Google load is requested while the Facebook ad
                    // is shown. The dismiss callback then requests the next Facebook ad.
                    applicationClass.load_IntertitialAd();
                    fInterstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            applicationClass.load_facebook_IntertitialAd();
                            try {
                                method.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    fInterstitialAd.show();
                } else {
                    // Neither network is ready, so both are asked to load and the action runs
                    // without an ad. loadGoogleAd skips its request when an ad is already loaded
                    // or loading.
                    applicationClass.load_IntertitialAd();
                    applicationClass.load_facebook_IntertitialAd();
                    try {
                        method.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            } else if (type.equalsIgnoreCase("facebook_preference")) {

                // facebook_preference mirrors the admob_preference branch with the order of the
                // two networks swapped.
                if (fInterstitialAd.isAdLoaded() && !fInterstitialAd.isAdInvalidated()) {
                    fInterstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            applicationClass.load_facebook_IntertitialAd();
                            try {
                                method.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    });
                    fInterstitialAd.show();
                } else if (mInterstitialAd.isLoaded()) {
                    // Facebook had nothing usable, so a Facebook load is requested while the
                    // Google ad is shown.
                    applicationClass.load_facebook_IntertitialAd();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            Log.d("ads", "" + i);
                        }

                        @Override
                        public void onAdClosed() {
                            applicationClass.load_IntertitialAd();
                            try {
                                method.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdLoaded() {

                        }
                    });
                    mInterstitialAd.show();

                } else {
                    applicationClass.load_IntertitialAd();
                    applicationClass.load_facebook_IntertitialAd();
                    try {
                        method.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } else {
                // For an unrecognised type there is no ad and no load request; the action simply
                // runs.
                try {
                    method.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // A stored time in the future, for example after the device clock moved back, makes
            // the elapsed time negative. Ads would then be held off until the clock passed that
            // time plus the interval. Resetting it to now restarts the countdown from the present.
            if(System.currentTimeMillis()<applicationpreference.getLastShownTime(this)){
                applicationpreference.setLastShownTime(this,System.currentTimeMillis());
            }
            try {
                method.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like showAd but without the interval check, the OFF switch or the last-shown update.
     * None of its paths or listeners request a replacement ad. Once the shared ad has been shown,
     * later calls here run method directly until some other code loads a new one.
     */
    public void showAd_forback(final Callable<Void> method) {

        String type = applicationpreference.getType(this);
        // admob and facebook are handled inline here instead of through showAdmobIntertitial and
        // showfacebookad, because those helpers would also request reloads.
        if (type.equalsIgnoreCase("admob")) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.d("ads", "" + i);
                    }

                    // Closing the ad only continues to the action; the Google object stays
                    // unloaded afterwards.
                    @Override
                    public void onAdClosed() {
                        try {
                            method.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                });
                mInterstitialAd.show();

            } else {
                try {
                    method.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } else if (type.equalsIgnoreCase("facebook")) {
            // A Facebook ad that is loaded but invalidated is treated as missing.
            if (fInterstitialAd.isAdLoaded() && !fInterstitialAd.isAdInvalidated()) {
                fInterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        try {
                            method.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                fInterstitialAd.show();
            } else {
                try {
                    method.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (type.equalsIgnoreCase("admob_preference")) {

            // The fallback order is the same as in showAd, Google then Facebook, but no path
            // requests a load.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.d("ads", "" + i);
                    }

                    @Override
                    public void onAdClosed() {
                        try {
                            method.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                });
                mInterstitialAd.show();

            } else if (fInterstitialAd.isAdLoaded() && !fInterstitialAd.isAdInvalidated()) {
                fInterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        try {
                            method.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                fInterstitialAd.show();
            } else {
                try {
                    method.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (type.equalsIgnoreCase("facebook_preference")) {

            // Facebook is tried first, then Google, with the same listeners as the branches above.
            if (fInterstitialAd.isAdLoaded() && !fInterstitialAd.isAdInvalidated()) {
                fInterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        try {
                            method.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                fInterstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.d("ads", "" + i);
                    }

                    @Override
                    public void onAdClosed() {
                        try {
                            method.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                });
                mInterstitialAd.show();

            } else {
                try {
                    method.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // For an unrecognised type no ad is shown and the action runs at once.
            try {
                method.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows an ad whenever one is ready, ignoring the interval, the OFF switch and the stored
     * last-shown time, and never updating that time. Both networks are asked to load first.
     * Loading is asynchronous, so this cannot make an ad ready for the current call, but it leaves
     * a request pending for later calls.
     */
    public void showAd_foradonly(final Callable<Void> method) {
        applicationClass.load_IntertitialAd();
        applicationClass.load_facebook_IntertitialAd();
        String type = applicationpreference.getType(AdmobActivity.this);
        if (type.equalsIgnoreCase("admob")) {
            showAdmobIntertitial(method);

        } else if (type.equalsIgnoreCase("facebook")) {
            showfacebookad(method);

        } else if (type.equalsIgnoreCase("admob_preference")) {

            // The branches below repeat showAd's preference handling line for line. A change to
            // the fallback order or the reload calls must be made in both methods.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.d("ads", "" + i);
                    }

                    @Override
                    public void onAdClosed() {
                        applicationClass.load_IntertitialAd();
                        try {
                            method.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                });
                mInterstitialAd.show();

            } else if (fInterstitialAd.isAdLoaded() && !fInterstitialAd.isAdInvalidated()) {
                // This Google request repeats the one made at the top of the method; loadGoogleAd
                // ignores it while a load is already in progress.
                applicationClass.load_IntertitialAd();
                fInterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        applicationClass.load_facebook_IntertitialAd();
                        try {
                            method.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                fInterstitialAd.show();
            } else {
                // Both reloads were already requested at the top of the method, so this path ends
                // up running the action without an ad.
                applicationClass.load_IntertitialAd();
                applicationClass.load_facebook_IntertitialAd();
                try {
                    method.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } else if (type.equalsIgnoreCase("facebook_preference")) {

            if (fInterstitialAd.isAdLoaded() && !fInterstitialAd.isAdInvalidated()) {
                fInterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        applicationClass.load_facebook_IntertitialAd();
                        try {
                            method.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                fInterstitialAd.show();
            } else if (mInterstitialAd.isLoaded()) {
                // Facebook had no usable ad, so it is asked to load again while the Google ad is
                // shown.
                applicationClass.load_facebook_IntertitialAd();
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.d("ads", "" + i);
                    }

                    @Override
                    public void onAdClosed() {
                        applicationClass.load_IntertitialAd();
                        try {
                            method.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                });
                mInterstitialAd.show();

            } else {
                applicationClass.load_IntertitialAd();
                applicationClass.load_facebook_IntertitialAd();
                try {
                    method.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // For an unrecognised type no ad is shown, although both load requests above have
            // already been made.
            try {
                method.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Treats a loaded but invalidated ad as not ready. In that case it requests a new ad and runs
     * method without waiting for it.
     */
    private void showfacebookad(final Callable<Void> method) {
        if (fInterstitialAd.isAdLoaded() && !fInterstitialAd.isAdInvalidated()) {
            fInterstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    // The next ad is requested on dismiss so the shared object can have one ready
                    // for a later call.
                    applicationClass.load_facebook_IntertitialAd();
                    try {
                        method.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            fInterstitialAd.show();
        } else {
            applicationClass.load_facebook_IntertitialAd();
            try {
                method.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Google counterpart of showfacebookad: if an ad is loaded, show it and continue on close
     * after requesting the next one; otherwise request one and continue at once.
     */
    private void showAdmobIntertitial(final Callable<Void> method) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                // This only logs the error code. Because this listener stays attached, it also
                // receives failures from the reload started in onAdClosed.
                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("ads", "" + i);
                }

                @Override
                public void onAdClosed() {
                    applicationClass.load_IntertitialAd();
                    try {
                        method.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLoaded() {

                }

            });
            mInterstitialAd.show();
        } else {
            // The action runs at once; the load started here can only help a later call.
            applicationClass.load_IntertitialAd();

            try {
                method.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
