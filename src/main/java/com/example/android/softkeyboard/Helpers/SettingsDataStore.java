/*
 * Backs the preference screens with AppSettings in place of SharedPreferences. Each known
 * preference key is mapped to the matching AppSettings getter or setter. Boolean and int keys are
 * handled separately, and any key not listed is ignored on write and answered with the caller's
 * default on read.
 */
package com.example.android.softkeyboard.Helpers;

import android.content.Context;

import androidx.preference.PreferenceDataStore;

public class SettingsDataStore extends PreferenceDataStore {
    private Context context;

    public SettingsDataStore(Context context) {
        this.context = context;
    }

    /**
     * Writes for keys not listed here are silently dropped.
     */
    @Override
    public void putBoolean(String key, boolean value) {
        switch (key) {
            case "vibrate":
                AppSettings.getInstance(context).setVibrate(value);
                break;
            case "insert_space":
                AppSettings.getInstance(context).setInsertSpace(value);
                break;
            case "auto_replace":
                AppSettings.getInstance(context).setAutoReplace(value);
                break;
            case "revert_word":
                AppSettings.getInstance(context).setRevertWord(value);
                break;
            case "smart_prediction":
                AppSettings.getInstance(context).setSmartPrediction(value);
                break;
            case "sound":
                AppSettings.getInstance(context).setSound(value);
                break;
            case "key_border":
                AppSettings.getInstance(context).setKeyBorder(value);
                break;
        }
    }

    /**
     * For known keys the AppSettings value is returned and defValue is ignored. Only unlisted keys
     * fall back to defValue.
     */
    @Override
    public boolean getBoolean(String key, boolean defValue) {
        switch (key) {
            case "vibrate":
                return AppSettings.getInstance(context).isVibrate();
            case "insert_space":
                return AppSettings.getInstance(context).isInsertSpace();
            case "auto_replace":
                return AppSettings.getInstance(context).isAutoReplace();
            case "revert_word":
                return AppSettings.getInstance(context).isRevertWord();
            case "smart_prediction":
                return AppSettings.getInstance(context).isSmartPrediction();
            case "sound":
                return AppSettings.getInstance(context).isSound();
            case "key_border":
                return AppSettings.getInstance(context).isKeyBorder();
            default:
                return defValue;
        }
    }

    /**
     * Only the two level settings are stored. Any other int key is ignored.
     */
    @Override
    public void putInt(String key, int value) {
        switch (key) {
            case "vibrate_level":
                AppSettings.getInstance(context).setVibrateLevel(value);
                break;
            case "sound_level":
                AppSettings.getInstance(context).setSoundLevel(value);
                break;
        }
    }

    /**
     * Reads of the two level keys come from AppSettings. Any other key returns defValue unchanged.
     */
    @Override
    public int getInt(String key, int defValue) {
        switch (key) {
            case "vibrate_level":
                return AppSettings.getInstance(context).getVibrateLevel();
            case "sound_level":
                return AppSettings.getInstance(context).getSoundLevel();
            default:
                return defValue;
        }
    }
}
