/*
 * Checks how AppSettings.shouldUseNonPersonalAds combines three inputs: the consent flag, a
 * remote-config default and the user's own choice. It is false without consent. With consent it
 * follows the remote default until setNonPersonalAds sets it explicitly.
 */
package com.example.android.softkeyboard.Helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @Test
    public void nonPersonalAdsNeedConsentThenFollowRemoteDefaultUntilChosen() {
        FirebaseRemoteConfig.getInstance().setDefaults(
                Collections.<String, Object>singletonMap("prefer_non_personal_ads_default", true));
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setConsentFlag(false);
        assertFalse(settings.shouldUseNonPersonalAds());
        settings.setConsentFlag(true);
        assertTrue(settings.shouldUseNonPersonalAds());
        settings.setNonPersonalAds(false);
        assertFalse(settings.shouldUseNonPersonalAds());
        // FirebaseRemoteConfig is a shared singleton, so its defaults are reset here to keep later
        // tests in the JVM from inheriting the true default.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>emptyMap());
    }
}
