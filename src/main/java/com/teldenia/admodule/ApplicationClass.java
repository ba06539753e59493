/*
 * Keeps the single Google and Facebook interstitial objects for the whole app, together with the
 * ad settings fetched at startup. onCreate runs getData in the background. getData posts the
 * package name to R.string.url_getappdata and saves the returned type and interval through
 * applicationpreference. The getters and the load methods create each ad object on first use and
 * request a load when no ad is ready. Activities share these two instances.
 */
package com.teldenia.admodule;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ApplicationClass extends Application {
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd fInterstitialAd;
    OkHttpClient client=new OkHttpClient();
    @Override
    public void onCreate() {
        super.onCreate();
        // Nothing waits for this task, so until it finishes activities read whatever settings were
        // stored earlier.
        new getData().execute();
    }
    /**
     * Creates the ad and requests a load in one call. The returned ad may still be loading, so
     * callers check isLoaded before showing it.
     */
    public com.google.android.gms.ads.InterstitialAd getmInterstitialAd(){
        initializedGoogleAD();
        loadGoogleAd();
        return mInterstitialAd;
    }
    public com.facebook.ads.InterstitialAd getmFacebook_InterstitialAd(){
        initializedFacebookAd();
        loadFacebookAd();
        return fInterstitialAd;
    }
    public void load_IntertitialAd(){
        initializedGoogleAD();
        loadGoogleAd();
    }
    public void load_facebook_IntertitialAd(){
        initializedFacebookAd();
        loadFacebookAd();
    }
    private void initializedGoogleAD() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            String show= getString(R.string.ads);
            // An R.string.ads value of test, in any letter case, selects the test unit id. Any
            // other value, including OFF, uses the live id.
            if(show.equalsIgnoreCase("test")){
                mInterstitialAd.setAdUnitId(getString(R.string.admob_intertitial_id_test));
            }else{
                mInterstitialAd.setAdUnitId(getString(R.string.admob_intertitial_id));
            }
        }
    }
    private void loadGoogleAd(){
        // Skips the request while an ad is loaded or already loading, so repeated calls from
        // activities do not restart a pending load.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest request = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(request);
        }
    }
    private void initializedFacebookAd() {
        if (fInterstitialAd == null) {
            String show= getString(R.string.ads);
            // Test mode prefixes the placement id and sets no listener. The live branch attaches a
            // listener that only logs errors, and activities replace it with their own before
            // showing an ad.
            if(show.equalsIgnoreCase("test")){
                fInterstitialAd = new com.facebook.ads.InterstitialAd(this, "VID_HD_16_9_46S_APP_INSTALL#"+getString(R.string.fb_intertitial_id));
            }else{
                fInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_intertitial_id));
                fInterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                        Log.d("error",adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        super.onAdClicked(ad);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        super.onInterstitialDisplayed(ad);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        super.onLoggingImpression(ad);
                    }
                });

            }
        }

    }
    private void loadFacebookAd(){
        // Requests a load when no ad is present or the loaded one is invalidated. Unlike the
        // Google side, it has no check for a load already in progress.
        if(!fInterstitialAd.isAdLoaded() || fInterstitialAd.isAdInvalidated()) {
            fInterstitialAd.loadAd();
        }

    }
    /**
     * Any failure in the request or in parsing is caught and printed. In that case nothing is
     * stored, because the setters run only after both fields have parsed. Saving the current time
     * as the last-shown time makes showAd wait a full interval after each startup.
     */
    private class getData extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try{

                Log.d("application","called");
                String data=post(getString(R.string.url_getappdata));
                JSONObject jsonObject=new JSONObject(data);
                String type=jsonObject.getString("type");
                int interval=jsonObject.getInt("interval");
                applicationpreference.setInterval(ApplicationClass.this,interval);
                applicationpreference.setLastShownTime(ApplicationClass.this,System.currentTimeMillis());
                applicationpreference.setType(ApplicationClass.this,type);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Blocking OkHttp call, so it must run off the main thread, as it does in getData. It returns
     * the body text whatever the HTTP status.
     */
    String post(String url) throws IOException {
        RequestBody body=new FormBody.Builder()
                .add("packagename",getString(R.string.packagename))
                .build();
        Request request=new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response =client.newCall(request).execute();
        return response.body().string();
    }
}
