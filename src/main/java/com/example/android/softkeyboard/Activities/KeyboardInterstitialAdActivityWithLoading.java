/*
 * Activity whose only view is a progress spinner. After one second it shows the interstitial ad if
 * InterstitialAdManager reports one loaded, and closes either way.
 */
package com.example.android.softkeyboard.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.example.android.softkeyboard.Helpers.InterstitialAdManager;

/**
 * Shows a loading view for a second, then acts as KeyboardInterstitialAdActivity.
 */
public class KeyboardInterstitialAdActivityWithLoading extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        // A Handler built with no arguments binds to the looper of the thread running onCreate, so
        // the delayed check and finish() run on the main thread.
        new Handler().postDelayed(() -> {
            if (InterstitialAdManager.getInstance(this).isAdLoaded()) {
                InterstitialAdManager.getInstance(this).showAd();
            }
            finish();
        }, 1000);
    }
}
