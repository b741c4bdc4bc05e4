/*
 * Hosts the main tabbed screen and puts an interstitial ad in front of the theme picker. onCreate
 * marks onboarding steps in ProgressTracker from the current settings, microphone permission and
 * launch count, and sets up the ad with a unit id from remote config. Each resume checks the
 * premium purchase; for non-buyers it may request consent info and always loads an ad. openThemes
 * shows a loaded ad, waits behind a loading dialog, or goes straight to ThemeSelect; the ad
 * listener, the dialog timeout and dismissLoading all end in launchThemeSelect with
 * pendingThemeSource. The resumed flag stops dismissLoading from showing an ad or starting an
 * activity while paused.
 */
package com.example.android.softkeyboard.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.example.android.softkeyboard.Helpers.AnalyticsHelper;
import com.example.android.softkeyboard.Helpers.AppRater;
import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Helpers.ConsentManager;
import com.example.android.softkeyboard.Helpers.LaunchCounter;
import com.example.android.softkeyboard.Helpers.ProgressTracker;
import com.example.android.softkeyboard.LanguageSupportReceiver;
import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.adapters.ThemePagerAdapter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class HomeActivity extends AppCompatActivity implements LanguageSupportReceiver.LanguageSupportListener {
    private InterstitialAd interstitialAd;
    /**
     * True after an ad failed to load, which makes openThemes skip the ad; requestAd sets it back
     * to false for each new load.
     */
    private boolean adDismissed = false;
    /**
     * True between onResume and onPause; dismissLoading only shows an ad or launches ThemeSelect
     * while this is true.
     */
    private boolean resumed;
    /**
     * Source of the latest openThemes call, read later when the ad closes or the loading dialog
     * ends. 1 means the settings path; any other value means home.
     */
    private int pendingThemeSource = 0;
    private ProgressDialog loadingDialog;
    private ViewPager viewPager;

    private ConsentManager consentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        viewPager = findViewById(R.id.viewpager);
        ThemePagerAdapter pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        consentManager = new ConsentManager(this);

        // Tab index sent back by AboutUs and KeyboardExplainerActivity; 0, the first tab, when
        // absent.
        int referringScreen = getIntent().getIntExtra("referring_screen", 0);
        viewPager.setCurrentItem(referringScreen);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Starting a swipe hides any soft keyboard opened by a focused field on the
                // current page.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {}
        });

        // Step 0 counts as done once the selected theme's name differs from the primary_language
        // string.
        if (!AppSettings.getInstance(this).getTheme().getName().equals(getString(R.string.primary_language))) {
            ProgressTracker.getInstance(this).completeStep(0);
        }
        int result = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.RECORD_AUDIO);
        // Step 2 is done when microphone permission is granted. Otherwise, if voice is not already
        // marked supported, an ordered broadcast asks the recognizer package set on the intent for
        // language details. LanguageSupportReceiver answers through onSupportChecked.
        if (result == PackageManager.PERMISSION_GRANTED) {
            ProgressTracker.getInstance(this).completeStep(2);
        } else if (!AppSettings.getInstance(this).isVoiceSupported()) {
            Intent voiceListeningIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
            voiceListeningIntent.setPackage("com.google.android.googlequicksearchbox");
            this.sendOrderedBroadcast(
                    voiceListeningIntent, null, new LanguageSupportReceiver(this, "en-US"),
                    null, Activity.RESULT_OK, null, null);
        }

        // Step 1 is done after at least one counted launch.
        if (LaunchCounter.getInstance(this).getCount() > 0) {
            ProgressTracker.getInstance(this).completeStep(1);
        }

        if (AppSettings.getInstance(this).isStickerClicked()) {
            ProgressTracker.getInstance(this).completeStep(3);
        }

        // The ad is only configured here; loading starts in requestAd, called from onResume and
        // again after each close.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(FirebaseRemoteConfig.getInstance().getString("admob_theme_interstitial_ad_unit_id"));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adDismissed = true;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // If the loading dialog is up, dismissLoading closes it and shows this ad now; if
                // not, the ad waits for the next openThemes.
                dismissLoading(HomeActivity.this);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad is what opens the theme picker. A new ad is requested because an
                // interstitial can be shown only once.
                launchThemeSelect(pendingThemeSource);
                requestAd();
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void requestAd() {
        Bundle extras = new Bundle();
        if (AppSettings.getInstance(this).shouldUseNonPersonalAds()) {
            // The "npa" = "1" network extra asks AdMob for non-personalized ads.
            extras.putString("npa", "1");
        }

        interstitialAd.loadAd(new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .addTestDevice("096BFC978F35965AB24135916771A2F5")
                .addTestDevice("6C1700590ECC92145F2D9186CC593AE0")
                .build());

        // loadAd is asynchronous, so a failure reported after this line can still set the flag
        // back to true.
        adDismissed = false;
    }

    @Override
    protected void onPause() {
        // Clearing resumed here means a dialog timeout or ad load that arrives while paused closes
        // the dialog but starts nothing.
        consentManager.dismissDialog();
        resumed = false;
        super.onPause();
    }

    public void openSettingsTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Example: openThemes(1) with no ad loaded yet opens the loading dialog. If the ad loads two
     * seconds later, onAdLoaded calls dismissLoading, which shows the ad while resumed; closing it
     * calls launchThemeSelect(1). Manglish users, or a failed load, go straight to
     * launchThemeSelect.
     */
    public void openThemes(int source) {
        pendingThemeSource = source;
        if (!AppSettings.getInstance(this).isManglish() && !adDismissed) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                showThemeLoading();
            }
        } else {
            launchThemeSelect(source);
        }
    }

    private void showThemeLoading() {
        AnalyticsHelper.getInstance(this).logSimpleEvent("settings_theme_loading_shown");
        // The last argument makes the dialog non-cancelable, so only onAdLoaded, the timeout below
        // or onDestroy close it.
        loadingDialog = ProgressDialog.show(HomeActivity.this, "",
                "Loading themes...", true, false);

        final Handler handler = new Handler();
        // The delay in milliseconds comes from remote config. If onAdLoaded already closed the
        // dialog, dismissLoading finds it not showing and does nothing, so ThemeSelect is not
        // launched twice.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading(HomeActivity.this);
                AnalyticsHelper.getInstance(HomeActivity.this).logSimpleEvent("settings_theme_loading_timeout");
            }
        }, FirebaseRemoteConfig.getInstance().getLong("theme_ad_loading_timeout"));
    }

    /**
     * Acts only while the dialog is showing, so after the first call from onAdLoaded, the timeout
     * or onDestroy, the others do nothing. When resumed, it shows a loaded ad (ThemeSelect then
     * follows on close) or else opens ThemeSelect directly.
     */
    private void dismissLoading(Context context) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            if (resumed) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    launchThemeSelect(pendingThemeSource);
                }
            }
        }
    }

    private void launchThemeSelect(int source) {
        Intent themeSelectIntent = new Intent(this, ThemeSelect.class);
        // Source 1 sends referring_screen 1; every other value sends 0.
        switch (source) {
            case 1:
                AnalyticsHelper.getInstance(HomeActivity.this).logSimpleEvent("settings_theme_opened");
                themeSelectIntent.putExtra("referring_screen", 1);
                break;
            default:
                AnalyticsHelper.getInstance(HomeActivity.this).logSimpleEvent("home_theme_opened");
                themeSelectIntent.putExtra("referring_screen", 0);
                break;
        }
        startActivity(themeSelectIntent);
    }

    @Override
    protected void onResume() {
        // The purchase result comes through a callback. Only non-purchasers get the consent
        // request (when the remote flag is on) and a new ad load. resumed is set right after the
        // query starts, before that callback runs.
        AppSettings.getInstance(this).queryPremiumPurchase(new AppSettings.PurchaseCallback() {
            @Override
            public void onResult(boolean hasPurchased) {
                if (!hasPurchased) {
                    if (FirebaseRemoteConfig.getInstance().getBoolean("enable_eu_consent")) {
                        consentManager.requestConsentInfo();
                    }

                    requestAd();
                }
            }
        });
        resumed = true;
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_keyboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            case R.id.action_share:
                AnalyticsHelper.getInstance(this).logSimpleEvent("menu_share_clicked");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.share_app_text) + "\n\n"
                                + "https://play.google.com/store/apps/details?id="
                        + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.action_rate:
                AnalyticsHelper.getInstance(this).logSimpleEvent("menu_rate_us_clicked");
                AppRater.rateApp(this, getPackageName(), null, false);
                break;
            case R.id.action_about_us:
                AnalyticsHelper.getInstance(this).logSimpleEvent("about_us_opened");
                Intent aboutUsIntent = new Intent(this, AboutUs.class);
                // Passes the current tab so AboutUs can send the user back to it.
                aboutUsIntent.putExtra("referring_screen", viewPager.getCurrentItem());
                startActivity(aboutUsIntent);
                break;
        }
        // super is called for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // onPause has already cleared resumed by now, so this only closes a dialog that is still
        // showing and launches nothing.
        dismissLoading(this);
        super.onDestroy();
    }

    @Override
    public void onSupportChecked(boolean isSupported) {
        // A recognizer that reports no support also completes step 2, the same step that a granted
        // microphone permission completes.
        if (!isSupported) {
            ProgressTracker.getInstance(this).completeStep(2);
        }
    }
}
