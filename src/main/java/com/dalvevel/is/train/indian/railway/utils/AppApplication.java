package com.dalvevel.is.train.indian.railway.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Holds the application Context in a static field for classes without one, such as Constants.
 */
public class AppApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    @Override
    public void onCreate() {
        // Set before anything else, since Constants reads it when the class loads.
        context = this;
        super.onCreate();
        // The only AdManager, so its static fields are ready before any screen shows ads.
        new AdManager(this);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Reads the stored flag under Constants.ADSREMOVED; false until something stores true.
     */
    public static boolean getAdRemoved() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.ADSREMOVED, false);
    }
}
