// Stand-in for Google Mobile Ads (play-services-ads, not served here): a banner that never loads; each
// loadAd tells the listener "no fill" on a later turn of the main loop.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        InterstitialAd.noFill(adListener);
    }
}
