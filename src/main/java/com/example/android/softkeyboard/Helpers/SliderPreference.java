/*
 * Dialog preference holding an int, shown with the slider_dialog layout; getValue and setValue
 * read and write it as a persisted int.
 */
package com.example.android.softkeyboard.Helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.example.android.softkeyboard.R;

/**
 * An int level edited in SliderDialogFragment's SeekBar, stored through the preference data store.
 */
public class SliderPreference extends DialogPreference {

    public SliderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.slider_dialog);
    }

    public int getValue() {
        // Gives 0 when nothing is stored yet, not the level from getDefaultValue.
        return getPersistedInt(0);
    }

    public void setValue(int value) {
        persistInt(value);
    }

    /**
     * The levels AppSettings starts from when none is stored.
     */
    public int getDefaultValue(String key) {
        // Example: "sound_level" gives 50, and any unlisted key gives 0; a null key throws
        // NullPointerException from the string switch.
        switch (key) {
            case "vibrate_level":
                return 14;
            case "sound_level":
                return 50;
            default:
                return 0;
        }
    }
}
