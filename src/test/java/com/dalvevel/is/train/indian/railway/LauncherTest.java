/*
 * Follows the app from its launcher entry. The test resolves the MAIN/LAUNCHER Intent for the
 * app's package and checks that the first match is SplashActivity. It lets the splash delay pass
 * and builds MainActivity from the Intent the splash started. It then checks the two tabs, waits
 * for the Search Train page, and compares each drawer row after the header with the expected
 * labels in order.
 */
package com.dalvevel.is.train.indian.railway;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.activity.MainActivity;
import com.dalvevel.is.train.indian.railway.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launcher, main screen with drawer and tabs. The news fetched in the background is followed
 * through the drawer in NewsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherLeadsToMainScreenWithTabsAndDrawer() {
        StandIn.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, PackageManager.MATCH_ALL);
        // Only the first resolved launcher activity is checked.
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the main looper's clock two seconds ahead so the splash's delayed step runs; after
        // that, the splash must be finishing and must have started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Search Train", tabs.getTabAt(0).getText().toString());
        assertEquals("PNR Status", tabs.getTabAt(1).getText().toString());
        // The waitFor is needed because the Search Train page is not necessarily shown as soon as
        // setup returns.
        assertTrue(StandIn.waitFor(() -> main.findViewById(R.id.tvShowTrain).isShown())); // the Search Train page

        ListView drawer = main.findViewById(R.id.navigationListView);
        List<String> items = Arrays.asList("Home", "Train Detail", "Running Status", "Train Route", "Seat Availability",
                "Station Status", "Seat Map", "Railway News", "Help line", "Feedback", "Share", "Five-star rating",
                "More from us", "About Us");
        // Position 0 is the header, so label i is read from row i + 1; for example, Home is row 1
        // and About Us is row 14.
        assertEquals(items.size() + 1, drawer.getAdapter().getCount()); // and the header
        for (int i = 0; i < items.size(); i++) {
            TextView row = drawer.getAdapter().getView(i + 1, null, drawer).findViewById(R.id.tvTitle);
            assertEquals(items.get(i), row.getText().toString());
        }
    }
}
