/*
 * Checks the news list reached from the drawer and the detail screen behind it. pick, which
 * DrawerTest also uses, taps a drawer row by its label. scrollUntil repeatedly idles the main
 * looper and scrolls to the bottom, so the paging list asks for its next page. The first test
 * retries the drawer entry until MainActivity can open the list, pages through every post
 * (including one failed page), and then compares the last post's title, content and image with the
 * data. The second test seeds three posts through NewsListActivity.setData and checks that the
 * list ends and that the default thumbnail is shown.
 */
package com.dalvevel.is.train.indian.railway;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dalvevel.is.train.indian.railway.activity.MainActivity;
import com.dalvevel.is.train.indian.railway.activity.NewsDetailActivity;
import com.dalvevel.is.train.indian.railway.activity.NewsListActivity;
import com.dalvevel.is.train.indian.railway.objects.NewsData;
import com.dalvevel.is.train.indian.railway.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import railstandin.Post;
import railstandin.RailData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Post data from StandIn; the list must end up showing exactly these posts.
     */
    private RailData data;

    @Before
    public void setUp() {
        data = StandIn.start().data;
    }

    /** Taps the drawer entry with this label (the header is position 0). */
    static void pick(MainActivity main, String label) {
        // Matching uses equals on getItemAtPosition, so the adapter items must be the label
        // strings; every matching row is clicked, and an unknown label clicks nothing.
        ListView list = main.findViewById(R.id.navigationListView);
        for (int p = 1; p < list.getCount(); p++)
            if (label.equals(list.getItemAtPosition(p)))
                list.performItemClick(null, p, p);
    }

    /** Scrolls to the end and lets delayed work (the 1 s loading row) run until the condition holds. */
    private static boolean scrollUntil(RecyclerView rv, java.util.function.BooleanSupplier done, long ms) {
        // Each poll advances time by 500 ms before it scrolls, so the 1 s loading row needs at
        // least two polls; ms is the overall time limit given to waitFor.
        return StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            rv.scrollBy(0, 10000);
            return done.getAsBoolean();
        }, ms);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawerNewsLoadsTheNextPagesAndATapShowsThePost() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // until MainActivity holds the first page the item only toasts
        assertTrue(StandIn.waitFor(() -> {
            pick(main, "Railway News");
            return shadowOf(main).peekNextStartedActivity() != null;
        }));
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rv = list.findViewById(R.id.newslist);
        int total = data.posts.size();
        // More than five posts, so this list cannot end on a short first page as the list in the
        // second test does.
        assertTrue(total > 5);
        // a page that fails says so, and the list asks again on the next scroll
        String news = Constants.NEWS_BASE;
        // Appending a path makes the next page request fail; the static base is restored right
        // after the toast, so the retry reaches the real pages.
        Constants.NEWS_BASE = news + "moved/";
        assertTrue(scrollUntil(rv, () -> "Please try after sometime !!!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Constants.NEWS_BASE = news;
        assertTrue(scrollUntil(rv, () -> {
            rv.scrollBy(0, -1); // as a user does, back up a little before the next scroll down
            // The loop stops once every post is in the adapter.
            return rv.getAdapter().getItemCount() == total;
        }, 10_000));
        // the page after the last one is empty: nothing is added twice
        scrollUntil(rv, () -> false, 1500);
        assertEquals(total, rv.getAdapter().getItemCount());

        Post post = data.posts.get(total - 1);
        // The last post's holder can be found because the scrolls leave the list at its end.
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(total - 1);
        assertEquals(post.title, ((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString());
        row.itemView.performClick();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(post.title, ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        WebView web = detail.findViewById(R.id.myWebView);
        assertEquals(post.content, shadowOf(web).getLastLoadDataWithBaseURL().data);
        ImageView img = detail.findViewById(R.id.ivImg);
        assertTrue(StandIn.waitFor(() -> img.getDrawable() instanceof GlideBitmapDrawable));
        // Decodes the served image to compare its first pixel with pixel (5,5) of what Glide
        // shows; each of the three colour channels may differ by up to 8.
        int served = BitmapFactory.decodeStream(RailData.open(post.thumbnail)).getPixel(0, 0);
        int shown = ((GlideBitmapDrawable) img.getDrawable()).getBitmap().getPixel(5, 5);
        for (int shift = 0; shift < 24; shift += 8) // Glide decodes to RGB_565
            assertEquals(served >> shift & 255, shown >> shift & 255, 8);
    }

    @Test
    public void fewerThanFivePostsEndTheListAndAPostWithoutThumbnailShowsTheDefault() {
        // Builds NewsData for the first three posts, in the shape the list receives from
        // MainActivity.
        ArrayList<NewsData> held = new ArrayList<>();
        for (Post p : data.posts.subList(0, 3)) {
            NewsData n = new NewsData();
            n.setTitle(p.title);
            n.setSlug(p.slug);
            n.setContent(p.content);
            n.setDate(p.date);
            n.setThumbnail(" "); // MainActivity's mark for a post without "thumbnail"
            held.add(n);
        }
        // setData is static and must be called before the list activity is built.
        NewsListActivity.setData(held);
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.newslist);
        // With three held posts, fewer than five, the next load reports completion, and a further
        // second of scrolling must add nothing.
        assertTrue(scrollUntil(rv, () -> "Loading data completed".equals(ShadowToast.getTextOfLatestToast()), 3000));
        scrollUntil(rv, () -> false, 1000);
        assertEquals(3, rv.getAdapter().getItemCount());

        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        ImageView thumb = row.itemView.findViewById(R.id.ivThumb);
        // The single-space thumbnail falls back to the default news drawable in the row; on the
        // detail screen the same drawable is the background, and there is no foreground image.
        assertEquals(R.drawable.iv_default_news, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        row.itemView.performClick();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ImageView img = detail.findViewById(R.id.ivImg);
        assertEquals(R.drawable.iv_default_news, shadowOf(img.getBackground()).getCreatedFromResId());
        assertNull(img.getDrawable());
    }
}
