/*
 * Shows one news post. The caller stores the post through the static setData before starting this
 * screen. onCreate builds the views only when a post is set, then shows an interstitial unless ads
 * are removed. init loads the thumbnail with Glide or a default image, decodes the HTML title and
 * renders the HTML content in a WebView.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.objects.NewsData;
import com.dalvevel.is.train.indian.railway.utils.AdManager;
import com.dalvevel.is.train.indian.railway.utils.AppApplication;

public class NewsDetailActivity extends AppCompatActivity {

    TextView tvName;
    ImageView ivImg;

    /**
     * Static, so it holds the most recently set post across instances until setData replaces it.
     */
    static NewsData newsData;

    public static void setData(NewsData _newsData){
        newsData = _newsData;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // With no post set, init is skipped: the views stay empty and the back button is not
        // wired.
        if(newsData !=null){
            init();
        }

        if (!AppApplication.getAdRemoved()) {
            AdManager.interstitialShow(1);
        }
    }

    public void init(){
        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        ivImg=findViewById(R.id.ivImg);
        tvName=findViewById(R.id.tvName);

       // a single space marks a post without thumbnail
       if( newsData.getThumbnail().equals(" ")) {
           ivImg.setBackgroundResource(R.drawable.iv_default_news);
       }else{
           ivImg.setVisibility(View.VISIBLE);
           Glide.with(getApplicationContext())
                   .load(newsData.getThumbnail())
                    .into(ivImg);
       }

        // fromHtml turns the feed's HTML title, with its tags and entities, into styled text.
        tvName.setText(Html.fromHtml(newsData.getTitle()));

        WebView myWebView = findViewById(R.id.myWebView);

        // Renders the post's HTML body as UTF-8 with no base URL, so relative links in it have
        // nothing to resolve against.
        myWebView.loadDataWithBaseURL(null, newsData.getContent(), "text/html", "UTF-8", null);

    }
}
