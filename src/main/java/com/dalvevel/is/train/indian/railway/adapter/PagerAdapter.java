package com.dalvevel.is.train.indian.railway.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalvevel.is.train.indian.railway.fragment.PNRStatusFragment;
import com.dalvevel.is.train.indian.railway.fragment.SearchFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs;

    public PagerAdapter( FragmentManager fm,int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;

    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                SearchFragment tab1 = new SearchFragment();
                return tab1;
            case 1:
                PNRStatusFragment tab2 = new PNRStatusFragment();
                return tab2;
            case 2:
                SearchFragment tab3 = new SearchFragment();
                return tab3;
            default:
                return new  SearchFragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
