/*
 * Loads and shows banner and interstitial ads through the Mobile Ads SDK, using a context and an
 * interstitial held in static fields. The constructor must run first: it initializes the SDK with
 * the app unit id and creates the interstitial, and the static methods read both fields. Banners
 * stay hidden until an ad loads, and the interstitial is loaded again after each close or show
 * attempt.
 */
package com.dalvevel.is.train.indian.railway.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dalvevel.is.train.indian.railway.R;

import java.util.Random;

@SuppressLint("StaticFieldLeak")
public class AdManager {

    private static Context context;
    private static InterstitialAd interstitialAd;

    public AdManager(Context ctx) {
        context = ctx;
        MobileAds.initialize(context, context.getResources().getString(R.string.app_unit_id));
        interstitialAd = new InterstitialAd(context);
    }

    /**
     * The banner is added hidden, so the layout reserves no space unless an ad loads; errors are
     * only printed.
     */
    public static void bannerAds(final ViewGroup linearLayout) {
        try {
            final AdView mAdView;
            mAdView = new AdView(context);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(context.getResources().getString(R.string.google_banner_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setVisibility(View.GONE);
            linearLayout.addView(mAdView);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void interstitialAds() {
        try {
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.google_interstitial_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Reloading on close keeps a fresh ad ready for the next interstitialShow call.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * range must be positive, as Random.nextInt requires. nextInt gives 0 to range-1 and 0 is
     * mapped to 1, so both 0 and 1 trigger: with range 5 an ad is tried 2 times in 5, and with
     * range 1 every time.
     */
    public static void interstitialShow(int range) {
        Random r = new Random();
        int rand = r.nextInt(range);
        if (rand == 0)
            rand = 1;
        if (rand == 1) {
            try {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                interstitialAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
