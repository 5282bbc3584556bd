// Stand-in for the Google Mobile Ads InterstitialAd: a full-screen ad of an ad service that serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * No ad ever loads, so isLoaded stays false and show has nothing to show.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
