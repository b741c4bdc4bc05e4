/*
 * Lazily builds one NativeAdManager for the sticker scroll ad unit, read from remote config, with
 * prefix "sticker_", and returns that cached instance on every later call.
 */
package com.example.android.softkeyboard.ads;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.jalvino.gifex.ads.NativeAdManager;

public class ScrollNativeAdBuilder {
    private static NativeAdManager instance = null;

    public static NativeAdManager getInstance(Context context){
        // The remote-config value is read only on this first call.
        if (instance == null){
            instance = new NativeAdManager(context, FirebaseRemoteConfig.getInstance().getString("admob_sticker_scroll_native_ad_unit_id"), false, "sticker_");
        }
        return instance;
    }
}
