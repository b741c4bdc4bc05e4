/*
 * Robolectric tests of HomeActivity's tabs, menu, voice-support check and consent dialog. Before
 * each test, the AppSettings and ProgressTracker singletons are cleared and the Remote Config
 * defaults emptied, so no test sees state another one saved. start builds the activity and idles
 * the main looper, so work the activity posted has run before anything is asserted.
 */
package com.example.android.softkeyboard.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Helpers.ProgressTracker;
import com.example.android.softkeyboard.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Before
    public void reset() {
        // Clears the private static field by reflection, so these tests rely on both classes
        // naming it instance.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(ProgressTracker.class, "instance", null);
        // Only consentDialogStoresTheChoice puts a default back, by turning enable_eu_consent on.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>emptyMap());
    }

    private HomeActivity start(Intent intent) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsHomeAndSettingsTabs() {
        // referring_screen 1 must open the activity with the second tab, Settings, selected.
        TabLayout tabs = start(new Intent().putExtra("referring_screen", 1)).findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Settings", tabs.getTabAt(1).getText());
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void menuSharesRatesAndOpensAbout() {
        HomeActivity activity = start(new Intent());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        // The rate item must open the store page through a market: URI built from this package's
        // name.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_about_us);
        assertEquals(AboutUs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unsupportedVoiceAnswerCompletesVoiceStep() {
        HomeActivity activity = start(new Intent());
        // In the test runtime the activity's voice check ends as unsupported, and that must both
        // mark progress step 2 complete and be recorded in AppSettings.
        assertTrue(ProgressTracker.getInstance(activity).isStepComplete(2));
        assertTrue(AppSettings.getInstance(activity).isVoiceNotSupported());
    }

    @Test
    public void consentDialogStoresTheChoice() {
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("enable_eu_consent", true));
        HomeActivity activity = start(new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping btnNo must store NON_PERSONALIZED consent with the consent SDK, flag
        // non-personal ads in AppSettings, and dismiss the dialog.
        dialog.findViewById(R.id.btnNo).performClick();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
        assertTrue(AppSettings.getInstance(activity).shouldUseNonPersonalAds());
        assertFalse(dialog.isShowing());
    }
}
