// Stand-in for the Google Mobile Ads AdListener: callbacks of an ad service that serves no ads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
