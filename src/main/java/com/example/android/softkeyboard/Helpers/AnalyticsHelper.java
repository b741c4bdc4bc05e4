/*
 * Sends the keyboard's analytics events to Firebase Analytics through one shared helper. Each
 * method builds a Bundle of parameters, often reusing the standard ITEM_VARIANT and ITEM_CATEGORY
 * keys for app-specific values, and logs it under a fixed or derived event name. Callers normally
 * get the single instance through getInstance. No state is kept apart from the Firebase handle and
 * the context.
 */
package com.example.android.softkeyboard.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.zenrizo.GifSelection;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    private Context context;
    private FirebaseAnalytics firebaseAnalytics;
    ConnectivityManager connectivityManager;

    private static AnalyticsHelper instance;

    /**
     * The application context is used so that the static instance never holds on to the Activity
     * or service that first asked for it. The method is synchronized so that concurrent first
     * calls create only one instance.
     */
    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context.getApplicationContext());
        }

        return instance;
    }

    public AnalyticsHelper(Context context) {
        this.context = context;

        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The event name is lower-cased before logging, so "Copy" and "copy" count as one event. The
     * prediction goes into the bundle only when it is not null, while displayText is always
     * stored.
     */
    public void logItemEvent(String actionName, String displayText, String prediction) {
        Bundle params = new Bundle();

        if (prediction != null) {
            params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, prediction);
        }

        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, displayText);

        firebaseAnalytics.logEvent(actionName.toLowerCase(), params);
    }

    public void logGifSent(GifSelection gifSelection, boolean inline, String app) {
        Bundle params = new Bundle();

        params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, gifSelection.url);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, gifSelection.query);

        params.putBoolean("sent_inline", inline);
        params.putInt("gif_position", gifSelection.position);
        params.putString("used_in_app", app);

        firebaseAnalytics.logEvent("gif_sent", params);
    }

    public void logSimpleEvent(String eventName) {
        Bundle params = new Bundle();

        firebaseAnalytics.logEvent(eventName, params);
    }

    public void logPredictionEvent(boolean tapped, boolean online, int position) {
        Bundle params = new Bundle();

        params.putInt("position", position);

        // The event name is built from two flags: tapped=true with online=false gives
        // "prediction_ml_offline". The position is sent as a parameter.
        String baseEventName = "prediction_" + (tapped ? "ml" : "en");
        String eventName = baseEventName + "_" + (online ? "online" : "offline");

        firebaseAnalytics.logEvent(eventName, params);
    }

    public void setUserProperty(String key, String value) {
        firebaseAnalytics.setUserProperty(key, value);
    }

    public void logCategorySelected(boolean sticker, String category, int position) {
        Bundle params = new Bundle();

        params.putInt("position", position);

        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);

        // For example, sticker=false produces the event "gif_category_selected".
        String baseEventName = sticker ? "sticker" : "gif";
        String eventName = baseEventName + "_category_selected";

        firebaseAnalytics.logEvent(eventName, params);
    }

    public void logKeyboardLanguage(boolean hasMalayalam, String app) {
        Bundle params = new Bundle();

        params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, hasMalayalam ? "Malayalam" : "English");

        params.putString("used_in_app", app);

        firebaseAnalytics.logEvent("Keyboard", params);
    }

    public void logItemVariant(String action, String text) {
        Bundle params = new Bundle();

        params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, text);

        firebaseAnalytics.logEvent(action, params);
    }

    /**
     * Numeric values are stored as a long under the ITEM_VARIANT key, not as a string.
     */
    public void logLongEvent(String action, long value) {
        Bundle params = new Bundle();

        params.putLong(FirebaseAnalytics.Param.ITEM_VARIANT, value);

        firebaseAnalytics.logEvent(action, params);
    }
}
