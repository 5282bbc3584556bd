/*
 * Shows one PNR and a list of reminder choices for it. The PNR must be handed in through the
 * static setData before the view is created. onCreateView then runs init, which writes the PNR
 * into tvPnr and binds a RecyclerView. That RecyclerView's adapter gets the option list from
 * Constants.remiderOption together with the PNR.
 */
package com.dalvevel.is.train.indian.railway.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.adapter.RemiderListAdapter;
import com.dalvevel.is.train.indian.railway.objects.PNRData;
import com.dalvevel.is.train.indian.railway.utils.Constants;
import com.dalvevel.is.train.indian.railway.utils.SimpleDividerItemDecoration;

public class ReminderFragment extends Fragment
{
    View view;
    TextView tvPnr;
    RecyclerView reminderList;
    LinearLayoutManager mLayoutManager;
    RemiderListAdapter remiderListAdapter;
    /**
     * Static, so every instance shares it and it stays set after the fragment is gone; the last
     * setData call wins.
     */
    public static PNRData pnrData;

    public static void setData (PNRData pnrData)
    {
        ReminderFragment.pnrData = pnrData;
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate (R.layout.fragment_reminder, container, false);
        // Without a PNR the inflated layout is returned with nothing filled in.
        if (pnrData != null)
        {
            init ();
        }
        return view;
    }

    public void init ()
    {
        tvPnr = view.findViewById (R.id.tvPnr);
        // pnrData must be non-null here, which onCreateView guarantees before calling init.
        tvPnr.setText (pnrData.getPnr ());
        reminderList = view.findViewById (R.id.reminderList);
        mLayoutManager = new LinearLayoutManager (getActivity (), LinearLayoutManager.VERTICAL, false);
        reminderList.addItemDecoration (new SimpleDividerItemDecoration (getActivity ()));
        reminderList.setLayoutManager (mLayoutManager);
        // The same PNRData instance set through setData is passed on to the adapter.
        remiderListAdapter = new RemiderListAdapter (getActivity (),Constants.remiderOption, pnrData);
        reminderList.setAdapter (remiderListAdapter);
    }
}
