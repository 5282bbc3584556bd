/*
 * Robolectric tests for the booking web screen and for ad behaviour. Before each test, setUp puts
 * a fresh CountingAd into AdManager's private static interstitialAd field by reflection, so every
 * interstitial load and show AdManager asks for is counted. One test checks that the booking site
 * and its links stay inside the WebView. Another walks the main screen and three picked screens,
 * checking that banners stay hidden and no interstitial shows. The last checks how often a loaded
 * interstitial shows for different range values.
 */
package com.dalvevel.is.train.indian.railway;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dalvevel.is.train.indian.railway.activity.IRCTCBookViewActivity;
import com.dalvevel.is.train.indian.railway.activity.MainActivity;
import com.dalvevel.is.train.indian.railway.activity.SeatMapActivity;
import com.dalvevel.is.train.indian.railway.activity.StationStatusActivity;
import com.dalvevel.is.train.indian.railway.activity.TrainDetailByNumberActivity;
import com.dalvevel.is.train.indian.railway.utils.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric simulates the Android framework on the JVM, so activities can be built and driven
 * without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingAndAdsTest {

    /** The stand-in's interstitial (none ever loads unless told), counting what AdManager asks of it. */
    static class CountingAd extends InterstitialAd {
        int loads, shows;
        /**
         * When true, isLoaded reports true without any real load. Otherwise the answer falls back
         * to the parent class.
         */
        boolean loaded;

        CountingAd() {
            super(null);
        }

        @Override
        public void loadAd(AdRequest request) {
            // Counts the request instead of sending it, so no ad ever arrives on its own.
            loads++;
        }

        @Override
        public boolean isLoaded() {
            return loaded || super.isLoaded();
        }

        @Override
        public void show() {
            // Counts the call without displaying anything.
            shows++;
        }
    }

    private CountingAd ad;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        ad = new CountingAd();
        Field f = AdManager.class.getDeclaredField("interstitialAd");
        // The field is private and static, so it is opened with reflection and set with a null
        // target. A new object for each test makes every count start at zero.
        f.setAccessible(true);
        f.set(null, ad);
    }

    @Test
    public void bookingSiteOpensInTheWebViewAndKeepsLinksThere() {
        IRCTCBookViewActivity book = Robolectric.buildActivity(IRCTCBookViewActivity.class).setup().get();
        WebView web = book.findViewById(R.id.ivWebview);
        ShadowWebView shadow = shadowOf(web);
        // Creating the activity loads the booking site's home page.
        assertEquals("https://www.irctc.co.in", shadow.getLastLoadedUrl());
        String link = "https://www.irctc.co.in/nget/train-search";
        // Returning true means the WebViewClient handled the link itself. The next check shows it
        // loaded the link into the same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadow.getLastLoadedUrl());
    }

    /**
     * A screen passes when its banner container holds exactly one AdView and that view is GONE.
     */
    private static void assertHiddenBanner(android.app.Activity screen) {
        RelativeLayout layout = screen.findViewById(R.id.layout_bannerAds);
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, layout.getChildAt(0).getVisibility());
    }

    @Test
    public void bannersStayHiddenAndNoInterstitialShows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RelativeLayout layout = main.findViewById(R.id.layout_bannerAds);
        // Right after setup the banner container is still empty, so the banner must be added
        // later.
        assertEquals(0, layout.getChildCount());
        // Runs main-looper tasks due within two seconds, which is enough for the banner to be
        // added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertHiddenBanner(main);
        assertEquals(1, ad.loads); // MainActivity's interstitialShow(1) asked for an ad

        // Opens the screen picked by title from the main screen. getNextStartedActivity then
        // returns the Intent that was started, and that Intent is used to build the screen.
        NewsTest.pick(main, "Train Detail");
        assertHiddenBanner(Robolectric.buildActivity(TrainDetailByNumberActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get());
        NewsTest.pick(main, "Station Status");
        assertHiddenBanner(Robolectric.buildActivity(StationStatusActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get());
        NewsTest.pick(main, "Seat Map");
        Robolectric.buildActivity(SeatMapActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Across the three screens only one more load is requested, bringing the total to 2.
        assertEquals(2, ad.loads);
        // No ad reports loaded in this test, so nothing is ever shown.
        assertEquals(0, ad.shows);
    }

    @Test
    public void aLoadedInterstitialShowsAtTwoInRangeOdds() {
        // With isLoaded forced true, only the odds decide whether a call shows.
        ad.loaded = true;
        for (int range : new int[]{1, 2}) {
            ad.shows = 0;
            for (int i = 0; i < 100; i++)
                AdManager.interstitialShow(range);
            // At range 1 and 2 every one of 100 calls shows, so the odds there are certain.
            assertEquals(100, ad.shows);
        }
        ad.shows = 0;
        // Both counts restart so the next checks see only these 2000 calls.
        ad.loads = 0;
        for (int i = 0; i < 2000; i++)
            AdManager.interstitialShow(10);
        // At range 10 the odds are 2 in 10, so about 400 of 2000 calls should show. Anything from
        // 301 to 499 passes, which allows for random spread.
        assertTrue(String.valueOf(ad.shows), ad.shows > 300 && ad.shows < 500);
        assertEquals(ad.shows, ad.loads); // each show asks for the next ad
    }
}
