/*
 * Supplies fragments for a tab pager: position 1 gets a PNR status screen, and every other
 * position, including 0 and 2, gets a new search screen.
 */
package com.dalvevel.is.train.indian.railway.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalvevel.is.train.indian.railway.fragment.PNRStatusFragment;
import com.dalvevel.is.train.indian.railway.fragment.SearchFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab count fixed at construction; the pager asks only for positions below it.
     */
    private int mNumOfTabs;

    public PagerAdapter( FragmentManager fm,int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;

    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new SearchFragment();
            case 1:
                return new PNRStatusFragment();
            case 2:
                return new SearchFragment();
            // Positions past 2 fall through to here and also get a search screen.
            default:
                return new  SearchFragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
