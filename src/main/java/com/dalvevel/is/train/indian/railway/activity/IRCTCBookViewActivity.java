/*
 * Shows a fixed external booking site inside this screen's WebView. onCreate sets the layout,
 * requests an interstitial ad, then calls init. init wires the back button and configures the
 * WebView, and CustomWebViewClient keeps every link the site opens inside that same view.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.utils.AdManager;

public class IRCTCBookViewActivity extends AppCompatActivity {
    Activity activity;
    WebView ivWebview;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        AdManager.interstitialShow(1);

        init();

    }

    public void init() {
        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports RESULT_OK to the caller before closing, so an activity that started this
                // one for a result sees success.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        ivWebview = findViewById(R.id.ivWebview);
        // Installing a client is what stops clicked links from leaving for an external browser,
        // together with the override below.
        ivWebview.setWebViewClient(new CustomWebViewClient());

        WebSettings settings = ivWebview.getSettings();
        // WebView starts with JavaScript off, so the site's scripts would not run without this.
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(true);

        //Loads the given URL
        ivWebview.loadUrl("https://www.irctc.co.in");

    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every requested URL in the same view and returns true to mark the navigation
            // as handled here.
            view.loadUrl(url);
            return true;
        }
    }

}
