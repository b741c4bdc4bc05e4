/*
 * Static helpers that launch ACTION_VIEW intents for store pages and any URL; every launch goes
 * through start().
 */
package com.example.android.softkeyboard.Helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages and links.
 */
public class AppRater {

    /**
     * Opens the store page of packageName, or its web page when no app takes the market link. The
     * referrer, when given, is passed on; newTask is true for an application context.
     */
    public static void rateApp(Context context, String packageName, String referrer, boolean newTask) {
        // Example: package "a.b" with referrer "x y" gives "?id=a.b&referrer=x%20y"; a null
        // referrer leaves only the id part.
        String query = "?id=" + packageName + (referrer != null ? "&referrer=" + Uri.encode(referrer) : "");
        try {
            start(context, "market://details" + query, newTask);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException leads to the web fallback, which reuses the same
            // query string.
            start(context, "https://play.google.com/store/apps/details" + query, newTask);
        }
    }

    public static void openUrl(Context context, String url) {
        start(context, url, true);
    }

    private static void start(Context context, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            // The flag is needed when the context is not an Activity; openUrl always sets it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no app handles the web address either, the ActivityNotFoundException from this call
        // reaches the caller.
        context.startActivity(intent);
    }
}
