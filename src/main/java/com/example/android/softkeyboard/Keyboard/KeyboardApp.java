/*
 * Application setup that runs before any activity or service: it hands a new OkHttpClient to the
 * gifex Settings, so the GIF library makes its requests with that client.
 */
package com.example.android.softkeyboard.Keyboard;

import android.app.Application;

import org.jalvino.gifex.Settings;

import okhttp3.OkHttpClient;

/**
 * The application: hands the GIF library its HTTP client.
 */
public class KeyboardApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Settings.apply(new Settings.Builder().setClient(new OkHttpClient()));
    }
}
