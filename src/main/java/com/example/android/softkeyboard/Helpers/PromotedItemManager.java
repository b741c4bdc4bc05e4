/*
 * Chooses which promotional card the keyboard shows, from a JSON list in Firebase Remote Config.
 * It logs the card's lifecycle events to Firebase Analytics and opens its target when tapped.
 * pickPromotedItem filters the parsed cards against Manglish mode, completeness, saved dismissals,
 * installed packages and the current editor. It returns the first card that passes. markDismissed
 * writes to a private preferences file that later pickPromotedItem calls read, so a dismissed card
 * is skipped from then on.
 */
package com.example.android.softkeyboard.Helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import com.crashlytics.android.Crashlytics;
import com.example.android.softkeyboard.Activities.HomeActivity;
import com.example.android.softkeyboard.Activities.PremiumfeaturesActivity;
import com.example.android.softkeyboard.Activities.ThemeSelect;
import com.example.android.softkeyboard.models.PromoCard;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PromotedItemManager {
    private Context context;
    private final PackageManager packageManager;
    private final FirebaseAnalytics analytics;
    private SharedPreferences prefs;

    private static PromotedItemManager instance;

    public static synchronized PromotedItemManager getInstance(Context context) {
        if (instance == null) {
            instance = new PromotedItemManager(context.getApplicationContext());
        }

        return instance;
    }

    private PromotedItemManager(Context context) {
        // This preferences file holds one boolean per dismissed card, keyed by the card's toString
        // value.
        this.prefs = context.getSharedPreferences("promoted_items", Context.MODE_PRIVATE);
        this.analytics = FirebaseAnalytics.getInstance(context);

        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Cards are checked in list order and the first one that passes every filter wins. Only that
     * card is logged as "promoted_item_requested". If the JSON does not parse, or no card passes,
     * the result is null.
     */
    public PromoCard pickPromotedItem(EditorInfo editorInfo) {
        Type itemsType = new TypeToken<ArrayList<PromoCard>>() {
        }.getType();

        ArrayList<PromoCard> items = null;

        String itemsString = FirebaseRemoteConfig.getInstance().getString("promoted_items");

        try {
            // A parse failure is reported to Crashlytics and leaves items null, so the method
            // returns null.
            items = new Gson().fromJson(itemsString, itemsType);
        } catch (Exception e) {
            Crashlytics.logException(e);

            e.printStackTrace();
        }

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // In Manglish mode, only cards marked as shown to premium users are considered.
                if (AppSettings.getInstance(context).isManglish() &&
                        !items.get(i).isShowToPremiumUsers()) {
                    continue;
                }

                if (!items.get(i).isComplete()) {
                    continue;
                }

                if (isDismissed(items.get(i))) {
                    continue;
                }

                // A card that promotes a package is skipped once that package is installed on the
                // device.
                if (items.get(i).hasPackageName() &&
                        isPackageInstalled(items.get(i).getPackageName())) {
                    continue;
                }

                if (!items.get(i).isShownIn(editorInfo)) {
                    continue;
                }

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, items.get(i).getTrackingId());
                analytics.logEvent("promoted_item_requested", params);

                return items.get(i);
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * The package counts as installed only if PackageManager can find it. NameNotFoundException
     * means it is not installed.
     */
    public boolean isPackageInstalled(String packageName) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void logItemShown(PromoCard promoCard) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, promoCard.getTrackingId());

        analytics.logEvent("promoted_item_shown", params);
    }

    public void iconClicked(PromoCard promoCard) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, promoCard.getTrackingId());

        analytics.logEvent("promoted_item_icon_clicked", params);
    }

    public void logYesClicked(PromoCard promoCard) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, promoCard.getTrackingId());

        analytics.logEvent("promoted_item_yes_clicked", params);
    }

    public void logNoClicked(PromoCard promoCard) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, promoCard.getTrackingId());

        analytics.logEvent("promoted_item_no_clicked", params);
    }

    public void logCloseClicked(PromoCard promoCard) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, promoCard.getTrackingId());

        analytics.logEvent("promoted_item_close_clicked", params);
    }

    /**
     * Dismissal is keyed by toString, so a card stays dismissed only while its toString value
     * stays the same across Remote Config fetches.
     */
    public void markDismissed(PromoCard promoCard) {
        prefs.edit().putBoolean(promoCard.toString(), true).apply();
    }

    private boolean isDismissed(PromoCard promoCard) {
        return prefs.getBoolean(promoCard.toString(), false);
    }

    /**
     * A URL takes precedence over a package name, and a package name over an activity name. A card
     * with none of the three does nothing.
     */
    public void openPromotedItem(PromoCard promoCard) {
        if (promoCard.getUrl() != null) {
            AppRater.openUrl(context, promoCard.getUrl());
        } else if (promoCard.hasPackageName()) {
            AppRater.rateApp(
                    context,
                    promoCard.getPackageName(),
                    promoCard.getReferrer(),
                    true
            );
        } else if (promoCard.hasActivityName()) {
            Intent intent;

            // "settings" opens the home screen with a referring_screen extra of 1. Any
            // unrecognised name falls back to the plain home screen.
            switch (promoCard.getActivityName()) {
                case "home":
                    intent = new Intent(context, HomeActivity.class);
                    break;
                case "themes":
                    intent = new Intent(context, ThemeSelect.class);
                    break;
                case "premium":
                    intent = new Intent(context, PremiumfeaturesActivity.class);
                    break;
                case "settings":
                    intent = new Intent(context, HomeActivity.class);
                    intent.putExtra("referring_screen", 1);
                    break;
                default:
                    intent = new Intent(context, HomeActivity.class);
                    break;
            }

            // NEW_TASK is needed because the stored context is the application context, not an
            // activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
