/*
 * Shows ConsentManager's consent dialog on a bare activity and clicks its views. The yes button
 * must store personalized consent in the ads consent library. The policy link must open a second
 * dialog, and the ad-removal link must start PremiumfeaturesActivity.
 */
package com.example.android.softkeyboard.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.example.android.softkeyboard.Activities.PremiumfeaturesActivity;
import com.example.android.softkeyboard.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    private Activity activity;
    private ConsentManager manager;

    @Before
    public void setUp() {
        // AppSettings is a static singleton. Clearing it makes getInstance build fresh settings
        // for this test's activity instead of reusing one bound to an earlier test's.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new ConsentManager(activity);
        // Every test starts with the dialog already shown, so
        // ShadowAlertDialog.getLatestAlertDialog returns it until something opens another.
        manager.showConsentDialog();
    }

    @Test
    public void yesStoresPersonalizedAds() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnYes).performClick();
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
        // Consent is set before the read because without it shouldUseNonPersonalAds is false
        // anyway. With consent, false here shows the yes click left no non-personal choice.
        AppSettings.getInstance(activity).setConsentFlag(true);
        assertFalse(AppSettings.getInstance(activity).shouldUseNonPersonalAds());
    }

    @Test
    public void linksOpenPolicyAndPremium() {
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        consent.findViewById(R.id.privacy_policy_link).performClick();
        // The policy link opens a different dialog, so the latest dialog changes. The saved
        // consent reference is still used for the next click.
        assertNotSame(consent, ShadowAlertDialog.getLatestAlertDialog());
        consent.findViewById(R.id.rmvconsentads).performClick();
        assertEquals(PremiumfeaturesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
