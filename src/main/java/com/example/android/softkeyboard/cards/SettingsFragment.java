/*
 * Sets up the keyboard settings screen from R.xml.settings, with values read and written through a
 * SettingsDataStore rather than the default shared preferences. onCreatePreferences must keep its
 * order: the data store is set before the XML is inflated so the preferences bind to it, and only
 * then are preferences looked up by key and given listeners. Slider preferences get their own
 * dialog through onDisplayPreferenceDialog, and the vibrate and sound switches keep their level
 * preferences enabled to match.
 */
package com.example.android.softkeyboard.cards;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.example.android.softkeyboard.Activities.HomeActivity;
import com.example.android.softkeyboard.Activities.PremiumfeaturesActivity;
import com.example.android.softkeyboard.Helpers.AnalyticsHelper;
import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Helpers.SettingsDataStore;
import com.example.android.softkeyboard.Helpers.SliderDialogFragment;
import com.example.android.softkeyboard.Helpers.SliderPreference;
import com.example.android.softkeyboard.R;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Read once in onCreatePreferences, for the starting premium, vibrate and sound state.
     */
    private AppSettings prefs;

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        DialogFragment dialog = null;
        if (preference instanceof SliderPreference) {
            dialog = SliderDialogFragment.newInstance(preference.getKey());
        }
        if (dialog != null) {
            // Setting this fragment as target lets the dialog reach back to it when it runs.
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");

        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        prefs = AppSettings.getInstance(getActivity());
        // This has to come before setPreferencesFromResource, or the inflated preferences would
        // not use this data store.
        getPreferenceManager().setPreferenceDataStore(new SettingsDataStore(getActivity()));
        setPreferencesFromResource(R.xml.settings, rootKey);

        // findPreference returns null for a key that is not in the XML, and every lookup here is
        // used without a check, so the keys themes, remove_ads, vibrate, vibrate_level, sound,
        // sound_level, smart_prediction and key_border must all exist.
        findPreference("themes").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opening themes needs the host activity to be a HomeActivity, because it is cast
                // to one; returning true marks the click as handled.
                AnalyticsHelper.getInstance(getActivity()).logSimpleEvent("settings_theme_clicked");
                ((HomeActivity)getActivity()).openThemes(1);
                return true;
            }
        });

        final Preference remove_ads = findPreference("remove_ads");
        // When isManglish is true, the entry is relabelled as premium. The click below still opens
        // PremiumfeaturesActivity either way, and only the logged event name differs.
        if(prefs.isManglish()){
            remove_ads.setTitle(getString(R.string.remove_ads_premium_title));
            remove_ads.setSummary("Thank you for choosing Premium");
        }
        remove_ads.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), PremiumfeaturesActivity.class);
                if(prefs.isManglish()){
                    AnalyticsHelper.getInstance(getActivity()).logSimpleEvent("settings_premium_opened");
                }else{
                    AnalyticsHelper.getInstance(getActivity()).logSimpleEvent("settings_remove_ads_opened");
                }
                // The settings screen passes 1 as referring_screen, while the cards pass 0 to
                // their explainer screens.
                intent.putExtra("referring_screen",1);
                startActivity(intent);
                return true;
            }
        });

        final Preference vibrate = findPreference("vibrate");
        final Preference vibrateLevel = findPreference("vibrate_level");
        // The level preference is switched on here only when the stored flag is set; otherwise its
        // enabled state is whatever the XML gives it.
        if (prefs.isVibrate()) {
            vibrateLevel.setEnabled(true);
        }
        vibrate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the switch's new Boolean. Returning true lets the change be saved,
                // and the level preference follows it; for example, turning vibrate off disables
                // vibrate_level at once.
                vibrateLevel.setEnabled((Boolean) newValue);
                return true;
            }
        });

        final Preference sound = findPreference("sound");
        final Preference soundLevel = findPreference("sound_level");
        if (prefs.isSound()) {
            soundLevel.setEnabled(true);
        }
        sound.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                soundLevel.setEnabled((Boolean) newValue);
                return true;
            }
        });

        final Preference suggestionsPref = findPreference("smart_prediction");
        // Smart prediction is always hidden, whatever the XML says.
        suggestionsPref.setVisible(false);

        final Preference key_border = findPreference("key_border");
        // The key border option is shown only on API 21 and above; on older devices its visibility
        // stays as set in the XML.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            key_border.setVisible(true);
        }

    }
}
