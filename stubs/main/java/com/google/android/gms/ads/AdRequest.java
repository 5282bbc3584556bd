// Stand-in for the Google Mobile Ads AdRequest: an empty request for an ad service that serves no ads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
