/*
 * Shows a dialog for a SliderPreference that edits an integer with a SeekBar, which must have the
 * id edit. onBindDialogView loads the preference's current value into the bar, and releasing the
 * bar plays a vibration or key-sound preview for the vibrate_level and sound_level keys. On a
 * positive close, onDialogClosed saves the bar position if the preference's change listener
 * accepts it. A neutral button resets the preference to its default through the same listener
 * check.
 */
package com.example.android.softkeyboard.Helpers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.example.android.softkeyboard.R;

public class SliderDialogFragment extends PreferenceDialogFragmentCompat {


    /**
     * Assigned in onBindDialogView; onDialogClosed reads it, so the view must be bound before the
     * dialog closes.
     */
    private SeekBar seekBar;

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            DialogPreference preference = getPreference();

            if (preference instanceof SliderPreference) {
                SliderPreference sliderPreference = (SliderPreference) preference;

                int progress = seekBar.getProgress();
                // callChangeListener lets the preference's listener veto the new value before it
                // is stored.
                if (sliderPreference.callChangeListener(progress)) {
                    sliderPreference.setValue(progress);
                }
            }
        }
    }

    /**
     * "key" is the argument name PreferenceDialogFragmentCompat uses to look up its preference.
     */
    public static SliderDialogFragment newInstance(String key) {
        SliderDialogFragment fragment = new SliderDialogFragment();
        Bundle arg = new Bundle(1);
        arg.putString("key", key);
        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // Neutral button restores the preference's default value
        builder.setNeutralButton("Default", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive falls through to negative, and super.onClick records which button was pressed
        // for onDialogClosed. The neutral button is not passed to super, so onDialogClosed sees a
        // non-positive result and does not overwrite the default with the bar position.
        switch (which) {

            case DialogInterface.BUTTON_POSITIVE:

            case DialogInterface.BUTTON_NEGATIVE:
                super.onClick(dialog, which);
                break;

            // Neutral button: reset to the default value
            default:
                DialogPreference preference = getPreference();
                if (preference instanceof SliderPreference) {
                    SliderPreference sliderPreference = (SliderPreference) preference;
                    int defaultValue = sliderPreference.getDefaultValue(preference.getKey());
                    if(sliderPreference.callChangeListener(defaultValue))
                        sliderPreference.setValue(defaultValue);

                }
                break;
        }
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        seekBar = (SeekBar) view.findViewById(R.id.edit);

        // Fails fast, because every later step, including the save in onDialogClosed, needs the
        // bar.
        if (seekBar == null) {
            throw new IllegalStateException("Dialog view must contain a Seekbar with id 'edit'");
        }

        Integer progress = null;
        DialogPreference preference = getPreference();
        if (preference instanceof SliderPreference) {
            progress = ((SliderPreference) preference).getValue();
        }
        // progress stays null when the preference is not a SliderPreference; the bar then keeps
        // its layout value and gets no preview listener.
        if (progress != null) {
            seekBar.setProgress(progress);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Previews only on release, using the bar position as the level; sound_level
                    // passes 0 as the second argument, and any other key gets no preview.
                    switch (getPreference().getKey()) {
                        case "vibrate_level":
                            FeedbackManager.getInstance(getContext()).vibrate(seekBar.getProgress());
                            break;
                        case "sound_level":
                            FeedbackManager.getInstance(getContext()).playKeySound(seekBar.getProgress(), 0);
                            break;
                    }
                }
            });
        }
    }
}
