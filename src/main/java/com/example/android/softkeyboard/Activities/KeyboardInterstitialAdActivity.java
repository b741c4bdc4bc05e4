/*
 * Opens only to show the shared interstitial from InterstitialAdManager when one is loaded, then
 * finishes at once either way, showing no UI of its own.
 */
package com.example.android.softkeyboard.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.example.android.softkeyboard.Helpers.InterstitialAdManager;

public class KeyboardInterstitialAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (InterstitialAdManager.getInstance(this).isAdLoaded()) {
            InterstitialAdManager.getInstance(this).showAd();
        }
        finish();
    }
}
