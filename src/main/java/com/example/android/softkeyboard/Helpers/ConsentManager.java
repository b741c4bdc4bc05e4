/*
 * Handles ad-consent prompting for users in the EEA using the Google consent SDK. It mirrors the
 * user's answer into AppSettings as a non-personalised-ads flag. requestConsentInfo runs first: it
 * asks the SDK for the current status asynchronously and, for EEA users whose status is UNKNOWN,
 * calls showConsentDialog. The dialog's buttons record PERSONALIZED or NON_PERSONALIZED, open the
 * premium screen, or show the privacy policy dialog built by showPrivacyPolicy. Every analytics
 * event name gets a suffix showing which screen hosted the manager.
 */
package com.example.android.softkeyboard.Helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.softkeyboard.Activities.HomeActivity;
import com.example.android.softkeyboard.Activities.PremiumfeaturesActivity;
import com.example.android.softkeyboard.R;
import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class ConsentManager {
    /**
     * These publisher IDs are sent with the consent status request in requestConsentInfo.
     */
    public static final String[] PUBLISHER_IDS = {"pub-0000000000000000"};
    private final Activity activity;
    private AlertDialog dialog;
    /**
     * The suffix is appended to every consent analytics event. It is "_home" or "_premium"
     * depending on the host activity, and "_other" for any other activity.
     */
    private String screenSuffix = "_other";

    public ConsentManager(Activity activity) {
        this.activity = activity;

        if (this.activity instanceof HomeActivity) {
            screenSuffix = "_home";
        } else if (this.activity instanceof PremiumfeaturesActivity) {
            screenSuffix = "_premium";
        }
    }

    public void showConsentDialog() {
        // If the keyboard is in Manglish mode, don't show consent message.
        if (AppSettings.getInstance(activity).hasLegacyManglishSet() && AppSettings.getInstance(activity).isManglish()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ConsentDialog);

        LayoutInflater inflater = activity.getLayoutInflater();

        View consentView = inflater.inflate(R.layout.admob_consent_dialog, null);
        // The dialog can be cancelled. Backing out records no consent, so the status stays UNKNOWN
        // and a later requestConsentInfo call shows the dialog again.
        builder.setView(consentView).setCancelable(true);

        // The dialog is kept in a field so that the click handlers and dismissDialog can close it.
        dialog = builder.create();

        // Showing the dialog can throw if the activity window is no longer valid. The exception is
        // only logged, and the button listeners below are still attached.
        try {
            dialog.show();
            FirebaseAnalytics.getInstance(activity).logEvent("consent_shown_shown" + screenSuffix, null);
        } catch (Exception e) {
            logDebug(e.getMessage());
        }

        final Button btnYes = (Button) consentView.findViewById(R.id.btnYes);
        final Button btnNo = (Button) consentView.findViewById(R.id.btnNo);

        final TextView removeAdsView = (TextView) consentView.findViewById(R.id.rmvconsentads);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(activity).logEvent("consent_shown_yes" + screenSuffix, null);
                dialog.cancel();
                showToast(activity.getResources().getString(R.string.Consentmsg), activity);

                // Yes records PERSONALIZED in the consent SDK and stores the matching value in
                // AppSettings, so ad requests made elsewhere read the same choice.
                ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
                AppSettings.getInstance(activity).setNonPersonalAds(false);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(activity).logEvent("consent_shown_no" + screenSuffix, null);
                dialog.cancel();
                showToast(activity.getResources().getString(R.string.Consentmsg), activity);

                // No records NON_PERSONALIZED and sets the AppSettings flag to true. This mirrors
                // the Yes handler.
                ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                AppSettings.getInstance(activity).setNonPersonalAds(true);
            }
        });

        // This handler opens the premium screen without recording any consent, so the consent
        // status is left as it was.
        removeAdsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(activity).logEvent("consent_shown_rmvads" + screenSuffix, null);
                dialog.cancel();
                Intent intent = new Intent(activity, PremiumfeaturesActivity.class);
                activity.startActivity(intent);

            }
        });

        TextView policyTextView = (TextView) consentView.findViewById(R.id.privacy_policy_link);
        policyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
                FirebaseAnalytics.getInstance(activity).logEvent("consent_shown_policy" + screenSuffix, null);
            }
        });
    }

    /**
     * Builds HTML containing the app's privacy-policy link followed by one link per ad provider
     * known to the consent SDK, separated by " | ". It shows the result in a new dialog. If the
     * SDK returns no providers, only the app's link and the instruction text appear.
     */
    public void showPrivacyPolicy() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        ScrollView scroller = new ScrollView(activity);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(40, 20, 40, 20);

        String ppUrl = "https://keyboard-developer.example/apps/privacy-policy";

        String privacyHtml = "<a href=" + ppUrl + ">Privacy policy for " +
                activity.getResources().getString(R.string.app_name) + "</a><br/><br/>" +
                "Click on an advertising partner to view their privacy policy.<br/><br/>";

        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);

        List<AdProvider> adProviderList = consentInformation.getAdProviders();

        for (AdProvider adProvider : adProviderList) {
            privacyHtml += " | <a href=" + adProvider.getPrivacyPolicyUrlString() + ">" + adProvider.getName() + "</a>";
        }

        LayoutInflater inflater = activity.getLayoutInflater();

        View consentView = inflater.inflate(R.layout.admob_consent_privacy_policy, null);

        TextView privacyTextView = (TextView) consentView.findViewById(R.id.privacy_policy_text);
        // LinkMovementMethod is what makes the anchor tags in the TextView respond to taps.
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTextView.setText(Html.fromHtml(privacyHtml));

        builder.setView(consentView);
        // This dialog is local and is not stored in the dialog field, so dismissDialog does not
        // close it.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public void requestConsentInfo() {
        // If the keyboard is in Manglish mode, skip the consent request.
        if (AppSettings.getInstance(activity).hasLegacyManglishSet() && AppSettings.getInstance(activity).isManglish()) {
            return;
        }

        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);

        // The registered test devices, together with the forced EEA debug geography, make the SDK
        // treat those devices as being in the EEA during testing.
        ConsentInformation.getInstance(activity).addTestDevice("D8333BE2471514018CA660D9C858778C");
        ConsentInformation.getInstance(activity).addTestDevice("81D1580D1E52F5E0FD21C215A79C8ABA");
        ConsentInformation.getInstance(activity).addTestDevice("6C37FE3C52F2FE4DDA48473279E4E9BF");
        ConsentInformation.getInstance(activity).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);

        // The update is asynchronous. The listener runs later, and any dialog it opens appears on
        // the activity given to the constructor.
        consentInformation.requestConsentInfoUpdate(PUBLISHER_IDS, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                logDebug("User's consent status successfully updated: " + consentStatus);

                boolean isEUUser = ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown();
                // The EEA-or-unknown result is saved as the consent flag whatever the status is,
                // so other code can tell whether consent handling applies.
                AppSettings.getInstance(activity).setConsentFlag(isEUUser);

                if (isEUUser) {
                    logDebug("User is from EU");

                    // Only an UNKNOWN status opens the dialog. A known status just updates the
                    // AppSettings flag so that it matches the SDK.
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        showConsentDialog();
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        AppSettings.getInstance(activity).setNonPersonalAds(true);
                    } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                        AppSettings.getInstance(activity).setNonPersonalAds(false);
                    }
                } else {
                    logDebug("User is NOT from EU");
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                logDebug("User's consent status failed to update: " + errorDescription);
            }
        });
    }

    private static void logDebug(String message) {
        Log.d("ConsentManager", message);
    }

    /**
     * The null check covers the case where showConsentDialog never ran or returned early because
     * of Manglish mode.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
