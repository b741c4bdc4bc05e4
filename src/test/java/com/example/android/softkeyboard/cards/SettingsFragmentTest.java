/*
 * Robolectric tests of the settings tab opened from HomeActivity. setUp starts a fresh home
 * screen, switches to the settings tab, finds SettingsFragment and keeps the AppSettings instance
 * the rows write to. click presses a preference row by key, openSlider presses a level row and
 * returns the AlertDialog its SliderDialogFragment shows, and press taps a dialog button and runs
 * the looper. The tests cover switches that enable their level rows, the slider saving on OK only,
 * the neutral button restoring each key's default level, and the rows that open other screens.
 */
package com.example.android.softkeyboard.cards;

import static com.example.android.softkeyboard.cards.HomeCardsTest.find;
import static com.example.android.softkeyboard.cards.HomeCardsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.example.android.softkeyboard.Activities.HomeActivity;
import com.example.android.softkeyboard.Activities.PremiumfeaturesActivity;
import com.example.android.softkeyboard.Activities.ThemeSelect;
import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Helpers.SliderDialogFragment;
import com.example.android.softkeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private HomeActivity activity;
    private SettingsFragment settings;
    private AppSettings prefs;

    @Before
    public void setUp() {
        activity = HomeCardsTest.startHome();
        activity.openSettingsTab();
        // openSettingsTab only starts the switch; idle lets SettingsFragment be added before find
        // looks for it.
        idle();
        settings = find(activity.getSupportFragmentManager(), SettingsFragment.class);
        prefs = AppSettings.getInstance(activity);
    }

    /** Clicks a row, then returns the intent of the activity it started. */
    private Intent click(String key) {
        // A row that is not enabled ignores performClick in androidx.preference, so a level row
        // only opens its dialog after its switch is on.
        settings.findPreference(key).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a level row's dialog and returns it. */
    private AlertDialog openSlider(String key) {
        click(key);
        // This is the tag androidx.preference uses when it shows a preference's dialog fragment;
        // the cast fails if the row opened any other kind of dialog.
        SliderDialogFragment dialog = (SliderDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        return (AlertDialog) dialog.getDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the button's listener run and the dialog dismiss before the caller reads the
        // saved level.
        idle();
    }

    @Test
    public void switchPersistsAndGatesItsLevelRow() {
        Preference vibrateLevel = settings.findPreference("vibrate_level");
        // Vibrate starts on and sound off, so only the vibrate level can be set.
        assertTrue(vibrateLevel.isEnabled());
        assertFalse(settings.findPreference("sound_level").isEnabled());

        // The switch both saves its new state and enables or disables its level row in the same
        // click.
        click("vibrate");
        assertFalse(prefs.isVibrate());
        assertFalse(vibrateLevel.isEnabled());
        click("sound");
        assertTrue(prefs.isSound());
        assertTrue(settings.findPreference("sound_level").isEnabled());
    }

    @Test
    public void sliderSavesOnOkOnly() {
        AlertDialog dialog = openSlider("vibrate_level");
        SeekBar bar = dialog.findViewById(R.id.edit);
        // 14 is the vibrate level before anything is saved, and the neutral button restores it in
        // defaultRestoresEachKeysLevel.
        assertEquals(14, bar.getProgress());
        bar.setProgress(40);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Cancel drops the moved slider, so the stored level stays 14.
        assertEquals(14, prefs.getVibrateLevel());

        // A new dialog is opened each time, because the first one was dismissed by Cancel.
        dialog = openSlider("vibrate_level");
        ((SeekBar) dialog.findViewById(R.id.edit)).setProgress(40);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(40, prefs.getVibrateLevel());
    }

    @Test
    public void defaultRestoresEachKeysLevel() {
        prefs.setVibrateLevel(3);
        prefs.setSoundLevel(90);
        // Turning sound on enables sound_level; without this its row would ignore the click and no
        // dialog would open.
        click("sound");
        // Neutral restores each key's own default, 14 for vibrate and 50 for sound, rather than
        // one shared value.
        press(openSlider("vibrate_level"), DialogInterface.BUTTON_NEUTRAL);
        press(openSlider("sound_level"), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(14, prefs.getVibrateLevel());
        assertEquals(50, prefs.getSoundLevel());
    }

    @Test
    public void rowsOpenThemesAndPremium() {
        Intent themes = click("themes");
        assertEquals(ThemeSelect.class.getName(), themes.getComponent().getClassName());
        // Settings rows send 1 as referring_screen, against 0 from the home cards.
        assertEquals(1, themes.getIntExtra("referring_screen", -1));
        Intent premium = click("remove_ads");
        assertEquals(PremiumfeaturesActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals(1, premium.getIntExtra("referring_screen", -1));
    }
}
