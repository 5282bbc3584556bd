/*
 * Home screen with a navigation drawer, a two-tab pager and a background news fetch. onCreate runs
 * init, which builds the drawer list from the fixed data labels, and then tabs, which links the
 * tabs to the pager and, when online, requests the first news page. getNewsListResponseHandler
 * fills newsDatas asynchronously. SelectItem turns a drawer tap into an action by matching the
 * label text, so "Railway News" only opens after that response has added posts. Ads appear after a
 * delay unless AppApplication reports them removed.
 */
package com.dalvevel.is.train.indian.railway.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.adapter.HelpListAdapter;
import com.dalvevel.is.train.indian.railway.adapter.NavListAdapter;
import com.dalvevel.is.train.indian.railway.adapter.PagerAdapter;
import com.dalvevel.is.train.indian.railway.objects.NewsData;
import com.dalvevel.is.train.indian.railway.utils.AdManager;
import com.dalvevel.is.train.indian.railway.utils.AppApplication;
import com.dalvevel.is.train.indian.railway.utils.ConnectionDetector;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.Utility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    DrawerLayout drawer;

    NavigationView navigationView;
    ListView navigationListView;
    NavListAdapter navListAdapter;

    /**
     * NavListAdapter shows these labels and SelectItem's switch matches the same strings, so a
     * renamed label needs the same text in its case, or tapping it only closes the drawer.
     */
    private String[] data = {"Home", "Train Detail", "Running Status", "Train Route", "Seat Availability",
            "Station Status", "Seat Map", "Railway News", "Help line",
            "Feedback", "Share", "Five-star rating", "More from us", "About Us"};
    /**
     * Created in tabs before the request starts. The response handler appends to this list, and
     * the same list is handed to NewsListActivity.
     */
    ArrayList<NewsData> newsDatas;
    Dialog listDialog;


    TabLayout tabLayout;
    ViewPager viewPager;
    PagerAdapter adapter;
    ImageView drawer_icon;

    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // When ads are removed, neither the banner nor the interstitial is requested; otherwise
        // both wait 2000 ms.
        if (!AppApplication.getAdRemoved()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager.bannerAds(findViewById(R.id.layout_bannerAds));
                    AdManager.interstitialShow(1);
                }
            }, 2000);
        }
        // init must come first because it assigns drawer, which the drawer icon's click listener
        // in tabs dereferences.
        init();
        tabs();

    }

    private void tabs() {
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Search Train"));
        tabLayout.addTab(tabLayout.newTab().setText("PNR Status"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tabLayout.getWindowToken(), 0);

        viewPager = findViewById(R.id.pager);
        // The adapter is given the tab count, 2 here, so the pager has one page per tab.
        adapter = new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This listener and the tab listener below keep the tabs and the pager in step in both
        // directions: swiping moves the tab indicator, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        drawer_icon = findViewById(R.id.drawer_icon);
        drawer_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Closes any open keyboard before the drawer slides in over it.
                imm.hideSoftInputFromWindow(drawer_icon.getWindowToken(), 0);
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        newsDatas = new ArrayList<>();
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = cd.isConnectingToInternet();
        // Without a connection no request is made, newsDatas stays empty, and "Railway News" shows
        // a toast instead of opening.
        if (isInternetPresent)
            getNewsList();

    }


    public void init() {
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // From Lollipop on, the drawer's content is moved down by the status bar height;
        // getStatusBarHeight gives 0 when the size is not found, which adds no padding.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.LOLLIPOP) {
            navigationView.setPadding(0, getStatusBarHeight(), 0, 0);
        }

        navigationListView = findViewById(R.id.navigationListView);
        navListAdapter = new NavListAdapter(this, data);

        /*setup the navigation drawer header view*/
        ViewGroup headerView =
                (ViewGroup) getLayoutInflater()
                        .inflate(R.layout.lout_nav_header,
                                navigationListView, false);
        // The header is added as non-selectable and takes list position 0, which is why the click
        // handler subtracts one before indexing data.
        navigationListView.addHeaderView(headerView, null, false);

        navigationListView.setAdapter(navListAdapter);
        navigationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the header view
                SelectItem(i - 1);
            }
        });
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier looks up the platform dimension by name and returns 0 when it does not
        // exist, so result then stays 0 pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {

        // A back press first closes an open drawer and only leaves the screen when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asks for page 0 with count 5 from the train-stories category, with a 60000 ms (60 s)
     * timeout. The answer arrives later on getNewsListResponseHandler. NewsListActivity continues
     * from page 1.
     */
    public void getNewsList() {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);

        String url = Constants.NEWS_BASE + "?json=get_category_posts&slug=train-stories&status=publish&count=5&page=0";

        client.get(url, params, new getNewsListResponseHandler());
    }

    public void SelectItem(int position) {
        // The label at the shifted position picks the branch. A label with no matching case falls
        // through to the drawer close below.
        switch (data[position]) {
            case "Home":
                drawer.closeDrawer(GravityCompat.START);
                break;
            case "Train Detail":
                Intent in5 = new Intent(getActivity(), TrainDetailByNumberActivity.class);
                // The "which" extra tells TrainDetailByNumberActivity which of its modes to open.
                // The four entries above and below differ only in this value.
                in5.putExtra("which", "TrainDetailHome");
                startActivity(in5);
                break;
            case "Running Status":
                Intent in3 = new Intent(getActivity(), TrainDetailByNumberActivity.class);
                in3.putExtra("which", "RunningStatusHome");
                startActivity(in3);

                break;
            case "Train Route":
                Intent in4 = new Intent(getActivity(), TrainDetailByNumberActivity.class);
                in4.putExtra("which", "TrainRouteHome");
                startActivity(in4);
                break;
            case "Seat Availability":
                Intent in6 = new Intent(getActivity(), TrainDetailByNumberActivity.class);
                in6.putExtra("which", "SeatAvailabilityHome");
                startActivity(in6);
                break;
            case "Station Status":
                Intent intent7 = new Intent(getActivity(), StationStatusActivity.class);
                startActivity(intent7);
                break;
            case "Seat Map":

                startActivity(new Intent(getActivity(), SeatMapActivity.class));
                break;
            case "Railway News":
                // The list is passed by reference through a static setter before the start.
                // NewsListActivity then appends further pages to this same list.
                if (newsDatas.size() > 0) {
                    Intent in = new Intent(getActivity(), NewsListActivity.class);
                    NewsListActivity.setData(newsDatas);
                    startActivity(in);
                } else
                    Utility.ToastMassage(getActivity(), "No news found right now !!!");
                break;
            case "Help line":
                helpLineDialog();
                break;

            case "Feedback":
                startActivity(new Intent(this, FeedBackActivity.class));
                break;

            case "Share":
                shareTextUrl();
                break;
            case "Five-star rating":
                Rate();
                break;
            case "More from us":
                String url_more = getString(R.string.more_from_us);
                Intent i_more = new Intent(Intent.ACTION_VIEW);
                i_more.setData(Uri.parse(url_more));
                startActivity(i_more);
                break;

            case "About Us":
                startActivity(new Intent(this, AboutUsActivity.class));
                break;

        }
        // Runs after every branch, including for labels that match no case.
        drawer.closeDrawer(GravityCompat.START);


    }

    /**
     * Opens a dialog listing helpline services. help and helpNumber are parallel arrays, so the
     * tapped row i uses helpNumber[i]. Adding an entry needs both arrays kept in the same order
     * and length, with the SMS entry kept last.
     */
    private void helpLineDialog() {
        final String[] help = {"Security", "Medical Emergency",
                "Railway Enquiry", "Order Food In Train", "Catering Complain", "Clean My Coach"};
        final String[] helpNumber = {"182", "138", "139", "1323", "1800111321", "58888"};
        listDialog = new Dialog(getActivity());
        listDialog.setTitle("Select Item");
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.dialogue_help, null, false);
        listDialog.setContentView(convertView);
        listDialog.setCancelable(true);
        ListView listView = listDialog.findViewById(R.id.listview);
        HelpListAdapter adapter = new HelpListAdapter(getActivity(), help);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // the last entry is an SMS service, the others are phone lines
                if (i == help.length - 1) {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    // This MIME type with an "address" extra opens the messaging app with the
                    // recipient filled in.
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    smsIntent.putExtra("address", helpNumber[i]);
                    startActivity(smsIntent);
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in. The user places
                    // the call, so no call permission is involved.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + helpNumber[i]));
                    startActivity(callIntent);
                }
            }
        });
        listDialog.show();

    }

    /**
     * Opens the store listing built from this app's package name through any app that handles
     * ACTION_VIEW for that link.
     */
    public void Rate() {
        String uri = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        MainActivity.this.startActivity(intent);
    }

    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // With this flag, the chooser and whatever it launches are cleared from the task when the
        // task is reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(Intent.EXTRA_SUBJECT, "Download " + getResources().getString(R.string.app_name) + " Application");
        String url = "Please Download Amazing Application :\nhttp://play.google.com/store/apps/details?id=" + this.getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, url);

        startActivity(Intent.createChooser(share, "Share link!"));
    }

    /**
     * Builds a non-cancelable rating dialog from lout_rate, with the app name in its title. The
     * positive button opens the same store link as Rate, and the negative button only dismisses.
     */
    public void displayRatingDialogue() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.lout_rate, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(customView);

        TextView title1 = customView.findViewById(R.id.title1);
        title1.setText("Love " + getApplicationContext().getResources().getString(R.string.app_name) + "?");


        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Rate 5 star",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String uri = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(uri));
                                MainActivity.this.startActivity(intent);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // getButton returns the buttons only once the dialog is shown, so the colors must be set
        // after show().
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(getResources().getColor(R.color.gray));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.dialogue_text));
    }


    /**
     * Parses the news feed response into NewsData objects appended to newsDatas. Nothing is added
     * unless status is "ok".
     */
    public class getNewsListResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {

            try {
                // Decodes the bytes with the platform default charset.
                String res = new String(response);
                Log.e("news", "" + res);
                JSONObject jsonObject = new JSONObject(res);

                if (jsonObject.getString("status").equals("ok")) {

                    JSONArray posts = jsonObject.getJSONArray("posts");

                    // Each of id, type, slug, url, status, title, title_plain, content, excerpt
                    // and date is required. If the third post lacks "excerpt", the first two stay
                    // in the list and the exception ends the loop.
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

                        // Thumbnail is optional. A missing one is stored as a single space, the
                        // marker NewsDetailActivity checks for.
                        if (objects.has("thumbnail"))
                            newsData.setThumbnail(objects.getString("thumbnail"));
                        else
                            newsData.setThumbnail(" ");

                        newsDatas.add(newsData);
                    }

                }


            } catch (Exception e) {
                // Parse errors only print a trace; the list keeps whatever was added before the
                // error.
                e.printStackTrace();

            }

        }

        /**
         * A failed request leaves newsDatas empty, so "Railway News" later shows its toast.
         */
        @Override
        public void onFailure(int _statusCode, Header[] headers, byte[] _response, Throwable _error) {

        }
    }


    /**
     * Returns this activity as the Context for the intents, the dialog and the toast above.
     */
    private Activity getActivity() {
        return this;
    }

}
