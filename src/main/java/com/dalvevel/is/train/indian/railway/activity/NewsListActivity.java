/*
 * Paged news list. MainActivity hands over its already-loaded list through the static setData.
 * NewsListMainAdapter shows it in a RecyclerView and calls onLoadMore for more. That shows a null
 * loading row for 1 s, removes it, and when online requests page pagecount. The response handler
 * appends posts to the same shared list, advances pagecount and refreshes the adapter. onFinish
 * calls setLoaded so the adapter can ask again.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.adapter.NewsListMainAdapter;
import com.dalvevel.is.train.indian.railway.objects.NewsData;
import com.dalvevel.is.train.indian.railway.utils.AdManager;
import com.dalvevel.is.train.indian.railway.utils.AppApplication;
import com.dalvevel.is.train.indian.railway.utils.ConnectionDetector;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.OnLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListActivity extends AppCompatActivity {
    /**
     * Shared by reference with MainActivity, so pages appended here are also in MainActivity's
     * newsDatas.
     */
    static ArrayList<NewsData> newsDatas;
    RecyclerView newsList;
    NewsListMainAdapter newsListMainAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Starts at 1 because MainActivity already fetched page 0. After the first successful load
     * here it becomes 2.
     */
    int pagecount=1;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;


    public static void setData(ArrayList<NewsData> _newsDatas){
        newsDatas = _newsDatas;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        // Without data, init is skipped and the screen stays empty, while the banner is still
        // requested below.
        if(newsDatas !=null){
            init();
        }

        if (!AppApplication.getAdRemoved()) {

            AdManager.bannerAds(findViewById(R.id.layout_bannerAds));

        }
    }

    public void init(){


        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        newsList = findViewById(R.id.newslist);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        newsList.setLayoutManager(mLayoutManager);

        newsListMainAdapter = new NewsListMainAdapter(this, newsDatas, newsList);

        newsList.setAdapter(newsListMainAdapter);

        newsListMainAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Further pages are fetched only once the list holds at least 5 items. With 3
                // posts from the first page, only the "completed" toast appears.
                if (newsDatas.size() >= 5) {
                    // a null entry shows the loading row
                    newsDatas.add(null);
                    // The placeholder was just appended, so its index is size - 1.
                    newsListMainAdapter.notifyItemInserted(newsDatas.size() - 1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the placeholder from the end. After removal, the new size
                            // equals its former index: for example, 6 items shrink to 5 and index
                            // 5 is reported removed.
                            newsDatas.remove(newsDatas.size() - 1);
                            newsListMainAdapter.notifyItemRemoved(newsDatas.size());

                            // The connection is checked again at load time. When offline, no
                            // request is sent.
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent)
                                getNewsList(pagecount);

                        }
                    }, 1000);

                } else {
                    Toast.makeText(NewsListActivity.this, "Loading data completed", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Uses the same query as MainActivity with the given page and a 60000 ms timeout.
     */
    public void getNewsList(int page) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);

        String url = Constants.NEWS_BASE + "?json=get_category_posts&slug=train-stories&status=publish&count=5&page=" + page;

        client.get(url, new getNewsListResponseHandler());
    }

    /**
     * Redraws the list on return, picking up any changes made to the shared list while this screen
     * was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (newsListMainAdapter != null) {
            newsListMainAdapter.notifyDataSetChanged();
        }
    }

    public class getNewsListResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Whatever the answer, the list may ask for a page again.
            newsListMainAdapter.setLoaded();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {

            try {
                String res = new String(response);

                JSONObject jsonObject = new JSONObject(res);

                if (jsonObject.getString("status").equals("ok")) {

                    JSONArray posts = jsonObject.getJSONArray("posts");

                    // Each of the same ten fields is required, as in MainActivity. A
                    // thumbnail-less post gets the single-space marker.
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject objects = posts.getJSONObject(i);

                        NewsData newsData = new NewsData();
                        newsData.setId(objects.getString("id"));
                        newsData.setType(objects.getString("type"));
                        newsData.setSlug(objects.getString("slug"));
                        newsData.setUrl(objects.getString("url"));
                        newsData.setStatus(objects.getString("status"));
                        newsData.setTitle(objects.getString("title"));
                        newsData.setTitle_plain(objects.getString("title_plain"));
                        newsData.setContent(objects.getString("content"));
                        newsData.setExcerpt(objects.getString("excerpt"));
                        newsData.setDate(objects.getString("date"));

                        if (objects.has("thumbnail"))
                            newsData.setThumbnail(objects.getString("thumbnail"));
                        else
                            newsData.setThumbnail(" ");

                        newsDatas.add(newsData);
                    }
                    // Advances only after a status of "ok" and a full parse. After a failure or
                    // exception, the next load asks for the same page again.
                    pagecount++;
                    newsListMainAdapter.notifyDataSetChanged();
                    newsListMainAdapter.setLoaded();

                }


            } catch (Exception e) {


            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
            // A failed request only shows this toast. The list and pagecount stay unchanged.
            Toast.makeText(NewsListActivity.this, "Please try after sometime !!!", Toast.LENGTH_SHORT).show();
        }
    }


}
