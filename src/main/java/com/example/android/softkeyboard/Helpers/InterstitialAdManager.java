/*
 * Loads and shows a single AdMob interstitial ad, using an ad unit ID from Firebase Remote Config.
 * It also opens the activity that displays the ad. Callers call loadAd, check isAdLoaded, and then
 * call showAd or launchInterstitialActivity. Each time an ad opens, the listener stores the time
 * in AppSettings. releaseInstance drops the singleton so that the next getInstance builds a fresh
 * ad object.
 */
package com.example.android.softkeyboard.Helpers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.android.softkeyboard.Activities.KeyboardInterstitialAdActivity;
import com.example.android.softkeyboard.Activities.KeyboardInterstitialAdActivityWithLoading;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class InterstitialAdManager {
    private InterstitialAd interstitialAd;

    private static InterstitialAdManager instance;

    public static InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdManager(context);
        }

        return instance;
    }

    InterstitialAdManager(Context context) {
        interstitialAd = new InterstitialAd(context);
        // The ad unit ID is read once, when the instance is created. A changed remote value only
        // takes effect after releaseInstance and a new getInstance.
        String adUnitId = FirebaseRemoteConfig.getInstance().getString("admob_interstitial_ad_unit_id");
        interstitialAd.setAdUnitId(adUnitId);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();

                // The time the ad opened is stored in AppSettings, where ad-frequency rules
                // elsewhere can read it.
                AppSettings.getInstance(context).setLastAdShownAt(System.currentTimeMillis());
            }
        });
    }

    public boolean isAdLoaded() {
        if (interstitialAd != null) {
            return interstitialAd.isLoaded();
        } else {
            return false;
        }
    }

    public void showAd() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    /**
     * The caller's extras are passed to the AdMob adapter as network extras. The listed devices
     * are registered as test devices for this request.
     */
    public void loadAd(Bundle extras) {
        interstitialAd.loadAd(new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .addTestDevice("D1793F7D52688BCC04F89E8A0941AFAE")
                .addTestDevice("42C07A1A11B6C6603682420B783822AC")
                .addTestDevice("F5CA3492850E24618619F8EE11A7535F")
                .addTestDevice("B734C5EE337F5CC5DC6DF5AF0061533F")
                .addTestDevice("307672CD9C0CD7CFD0F2ACDDF1E7CAF2")
                .addTestDevice("CBD7228AEE5E9038D467DB964A5925FD")
                .addTestDevice("6C37FE3C52F2FE4DDA48473279E4E9BF")
                .addTestDevice("429C5762B1ABDF0AF2344CB28E1F6B71")
                .build());
    }

    public void launchInterstitialActivity(Context context) {
        // A Remote Config flag chooses between the ad activity with a loading stage and the one
        // without.
        boolean withLoading = FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_loading_new");

        Intent intent = new Intent(context,
                withLoading ? KeyboardInterstitialAdActivityWithLoading.class : KeyboardInterstitialAdActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
        // context, such as the keyboard service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public void releaseInstance() {
        instance = null;
    }
}
