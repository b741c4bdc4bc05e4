// Stand-in for the ads consent library's ConsentInformation, which no registry here serves. The status is kept on the
// device in SharedPreferences, UNKNOWN until setConsentStatus. With no consent server to place the user, the location
// counts as in the EEA or unknown, the server's ad providers are none, and an update answers the stored status later
// on the main thread.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class ConsentInformation {
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE);
    }

    // All state is in the preferences, so each call may hand out a fresh object.
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * This is ignored, as is setDebugGeography below; the real library applies a debug geography
     * to the devices added here.
     */
    public void addTestDevice(String deviceId) {
    }

    public void setDebugGeography(DebugGeography debugGeography) {
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString("consent_status", consentStatus.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public List<AdProvider> getAdProviders() {
        return new ArrayList<>();
    }
}
