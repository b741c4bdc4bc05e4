/*
 * Keeps an in-memory launch count, seeded when the singleton is created from a stored preference
 * value or from AppSettings.
 */
package com.example.android.softkeyboard.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LaunchCounter {
    private int count;

    private static LaunchCounter instance;

    public static LaunchCounter getInstance(Context context) {
        if (instance == null) {
            instance = new LaunchCounter(context);
        }
        return instance;
    }

    LaunchCounter(Context context) {
        SharedPreferences sp;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored "COUNT_SO_FAR" preference is used when present. Otherwise AppSettings' count
        // is the default.
        count = sp.getInt("COUNT_SO_FAR", AppSettings.getInstance(context).getCountSoFar());
    }

    /**
     * The count only changes in memory here. It is lost when the instance is cleared unless it is
     * saved somewhere else.
     */
    public void increment() {
        count++;
    }

    /**
     * After clearing, the next getInstance rereads the stored count.
     */
    public void clearInstance() {
        instance = null;
    }

    public int getCount() {
        return count;
    }
}
