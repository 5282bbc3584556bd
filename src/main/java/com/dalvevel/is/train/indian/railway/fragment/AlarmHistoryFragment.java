/*
 * Shows the saved reminders that belong to one PNR. A caller first stores the PNR through the
 * static setData. onCreateView inflates the layout and runs init only when that PNR is set. init
 * reads the reminder list kept as JSON in preferences, keeps the entries whose pnr1 equals the PNR
 * string, and hands them to a RecyclerView adapter.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevel.is.train.indian.railway.R;
import com.dalvevel.is.train.indian.railway.adapter.AlarmHistoryListAdapter;
import com.dalvevel.is.train.indian.railway.objects.AddReminderData;
import com.dalvevel.is.train.indian.railway.objects.PNRData;
import com.dalvevel.is.train.indian.railway.utils.PrefUtils;
import com.dalvevel.is.train.indian.railway.utils.SimpleDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlarmHistoryFragment extends Fragment
{
    View view;
    RecyclerView alarmHistory;
    LinearLayoutManager mLayoutManager;
    AlarmHistoryListAdapter remiderListAdapter;
    ArrayList <AddReminderData> addReminderDatas, addReminderDatas1;
    /**
     * Static, so every instance shares it. It must be set before the view is created, otherwise
     * init never runs and the list is never built.
     */
    public static PNRData pnrData;
    /**
     * The anonymous TypeToken subclass keeps the generic List<AddReminderData> type, so Gson
     * builds AddReminderData elements instead of plain maps.
     */
    final Type type = new TypeToken <List <AddReminderData>>()
    {
    }.getType ();

    public static void setData (PNRData pnrData)
    {
        AlarmHistoryFragment.pnrData = pnrData;
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate (R.layout.fragment_alarm_history, container, false);
        if (pnrData != null)
        {
            init ();
        }
        return view;
    }

    public void init ()
    {
        addReminderDatas1 = new ArrayList <> ();
        // An empty stored string means no reminders have been saved, so it becomes an empty list
        // instead of being parsed.
        if (!PrefUtils.getReminderListInfo (getActivity ()).equals (""))
        {
            addReminderDatas = new Gson ().fromJson (PrefUtils.getReminderListInfo (getActivity ()), type);
        }
        else
        {
            addReminderDatas = new ArrayList <> ();
        }
        // With no stored reminders the RecyclerView is never looked up and gets no adapter, so the
        // layout shows as it was inflated.
        if (addReminderDatas.size () > 0)
        {
            for (int i = 0; i < addReminderDatas.size (); i++)
            {
                // Uses exact string equality, with no space stripping. A stored pnr1 of
                // "1234567890" is kept for PNR "1234567890" but not for "123 4567890".
                if (addReminderDatas.get (i).getPnr1 ().equals (pnrData.getPnr ()))
                {
                    addReminderDatas1.add (addReminderDatas.get (i));
                }
            }
            alarmHistory = view.findViewById (R.id.alarmHistory);
            mLayoutManager = new LinearLayoutManager (getActivity (), LinearLayoutManager.VERTICAL, false);
            alarmHistory.addItemDecoration (new SimpleDividerItemDecoration (getActivity ()));
            alarmHistory.setLayoutManager (mLayoutManager);
            // Only the filtered list goes to the adapter; the full parsed list is kept in
            // addReminderDatas.
            remiderListAdapter = new AlarmHistoryListAdapter (getActivity (), addReminderDatas1);
            alarmHistory.setAdapter (remiderListAdapter);
        }
    }
}
