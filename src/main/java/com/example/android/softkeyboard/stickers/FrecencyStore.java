/*
 * Keeps a usage count and last-use time per key in a map that is loaded from SharedPreferences as
 * Gson JSON and written back after each change. getInstance builds one store named "emoji" with a
 * limit of 42. record updates or adds an entry and then saves the whole map. getTopKeys ranks keys
 * by FrecencyEntry order and returns at most the limit.
 */
package com.example.android.softkeyboard.stickers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FrecencyStore {
    private static FrecencyStore instance;
    private static FrecencyStore legacyInstance;
    private int limit;
    private String prefsName = "_frecency";
    private String jsonKey;
    private HashMap<String, FrecencyEntry> entries;
    SharedPreferences prefs;

    private FrecencyStore(Context context, String name, int limit) {
        this.limit = limit;
        // With name "emoji" the prefs file is "emoji_frecency" and the JSON key is
        // "emoji_frecency_json".
        this.prefsName = name + this.prefsName;
        this.jsonKey = this.prefsName + "_json";
        this.entries = new HashMap<>();
        this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        this.loadFromPrefs();
    }

    private void loadFromPrefs(){
        //Restore preferences
        Type type = new TypeToken<HashMap<String, FrecencyEntry>>(){}.getType();
        Gson gson = new Gson();
        // Replaces the in-memory map with whatever is stored; the "[]" default is used when
        // nothing has been saved yet.
        entries = gson.fromJson(this.prefs.getString(jsonKey, "[]"), type);
    }

    public static synchronized FrecencyStore getInstance(Context context){
        if (instance == null){
            // The application context is used so the long-lived singleton does not hold a
            // shorter-lived context.
            instance = new FrecencyStore(context.getApplicationContext(), "emoji", 42);
        }
        return instance;
    }

    public List<String> getTopKeys(){
        ArrayList<String> keys = new ArrayList<>(entries.keySet());
        Collections.sort(keys, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                // FrecencyEntry puts higher scores first and breaks ties by newer lastUsed, so the
                // most recent heavy use sorts to the front.
                return entries.get(o).compareTo(entries.get(o2));
            }
        });

        // For example, 50 keys with limit 42 return the first 42, while 10 keys return all 10.
        return keys.subList(0, Math.min(keys.size(), this.limit));
    }

    public void record(String key){
        // An existing key gains one use and a fresh timestamp, while a new key starts at frequency
        // 1.
        if (this.entries.containsKey(key)){
            this.entries.get(key).setFrequency(this.entries.get(key).getFrequency() + 1);
            this.entries.get(key).setLastUsed(System.currentTimeMillis());
        }else{
            this.entries.put(key, new FrecencyEntry(1, System.currentTimeMillis()));
        }
        this.saveToPrefs();
    }

    private void saveToPrefs(){
        //Save preferences
        Type type = new TypeToken<HashMap<String, FrecencyEntry>>(){}.getType();
        Gson gson = new Gson();
        SharedPreferences.Editor prefsEditor = this.prefs.edit();
        prefsEditor.putString(jsonKey, gson.toJson(entries, type)).apply();
    }
}
