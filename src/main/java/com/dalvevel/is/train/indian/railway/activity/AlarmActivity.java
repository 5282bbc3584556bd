package com.dalvevel.is.train.indian.railway.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.fragment.AlarmHistoryFragment;
import com.dalvevel.is.train.indian.railway.fragment.ReminderFragment;
import com.dalvevel.is.train.indian.railway.objects.PNRData;

/**
 * Reminders for one PNR in two tabs: setting a reminder and the saved ones. Each tab change makes
 * a new fragment, so the history always shows the reminders stored at that moment.
 */
public class AlarmActivity extends AppCompatActivity {

    /**
     * Hands the PNR to both fragments through their static setters; call before starting.
     */
    public static void setData(PNRData pnrData) {
        ReminderFragment.setData(pnrData);
        AlarmHistoryFragment.setData(pnrData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Set Reminder"));
        tabLayout.addTab(tabLayout.newTab().setText("History"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        showTab(0);
    }

    private void showTab(int position) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, position == 0 ? new ReminderFragment() : new AlarmHistoryFragment())
                .commit();
    }
}
