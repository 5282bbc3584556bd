// Stand-in for the Google Mobile Ads AdView: a banner view of an ad service that serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * loadAd never reports a loaded ad, so a banner kept hidden until onAdLoaded stays hidden.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
