/*
 * Shows the about screen with the app name and version, plus buttons that open social pages, an
 * email composer, a privacy-policy dialog, the rating flow and a share sheet, each logging
 * analytics events first. The leavingForExternal flag ties the button handlers to the lifecycle.
 * Handlers that hand off to another app set it so onPause keeps this activity, any other pause
 * finishes it, and onResume clears it again. Back and the toolbar's up arrow both return to
 * HomeActivity with the referring_screen tab index this screen was started with.
 */
package com.example.android.softkeyboard.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.android.softkeyboard.Helpers.AnalyticsHelper;
import com.example.android.softkeyboard.Helpers.AppRater;
import com.example.android.softkeyboard.Keyboard.KeyboardApp;
import com.example.android.softkeyboard.R;

public class AboutUs extends AppCompatActivity {

    /**
     * Set to true just before another app is started, so the pause that follows does not finish
     * this screen, and cleared in onResume. showPrivacyPolicy does not set it.
     */
    private boolean leavingForExternal = false;
    KeyboardApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (KeyboardApp) getApplication();

        // The promotion click events are logged only when the launching intent carries this extra
        // as true.
        boolean isFromNotification = getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false);

        if (isFromNotification) {
            AnalyticsHelper.getInstance(this).logItemEvent("Promotion",
                    "NotificationClicked", null);
            AnalyticsHelper.getInstance(this).logSimpleEvent("promotion_notification_clicked");
        }

        setContentView(R.layout.activity_about_us);

        TextView version = findViewById(R.id.aboutUsVersion);
        version.setText("Version 1.6.2");

        TextView line2 = findViewById(R.id.aboutUsLine2);
        // The app_name resource is inserted, so the line reads "Enjoying <app name>?".
        String localizedLine2 = String.format("Enjoying %s?", getString(R.string.app_name));
        line2.setText(localizedLine2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("About");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from an external app, or showing for the first time, clears the flag, so the
        // next ordinary pause finishes the activity.
        leavingForExternal = false;

        // Logged on every resume, including each return from a page opened by the buttons below.
        AnalyticsHelper.getInstance(this).logItemEvent("about_us",
                "landed", null);
        AnalyticsHelper.getInstance(this).logSimpleEvent("about_us_landed");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause that no handler flagged, such as pressing home or another app coming to the
        // front, ends this activity instead of leaving it in the back stack.
        if (!leavingForExternal) {
            finish();
        }
    }

    public void facebook(View view) {
        // Set before startActivity, because starting the other app pauses this one and onPause
        // reads the flag.
        leavingForExternal = true;
        AnalyticsHelper.getInstance(this).logSimpleEvent("promotion_facebook_page_clicked");
        AnalyticsHelper.getInstance(this).logItemEvent("Promotion",
                "FacebookPageClicked", null);
        String pageUrl = "https://www.facebook.com/ExampleKeyboard/";
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(pageUrl));
        startActivity(facebookIntent);
    }

    public void instagram(View view) {
        leavingForExternal = true;
        AnalyticsHelper.getInstance(this).logSimpleEvent("promotion_instagram_page_clicked");
        AnalyticsHelper.getInstance(this).logItemEvent("Promotion",
                "InstagramClicked", null);

        String pageUrl = "https://www.instagram.com/example.keyboard/";
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(pageUrl));
        startActivity(instagramIntent);
    }

    public void email(View view) {
        leavingForExternal = true;
        AnalyticsHelper.getInstance(this).logSimpleEvent("promotion_email_clicked");
        AnalyticsHelper.getInstance(this).logItemEvent("Promotion",
                "EmailClicked", null);

        // ACTION_SENDTO with a mailto URI limits the targets to email apps; the address comes from
        // a string resource and the subject is the app name plus " - Feedback".
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", getResources().getString(R.string.buzz_dropbox), null));
        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - Feedback");
        startActivity(Intent.createChooser(email, "Send email..."));
    }

    /**
     * Shows the policy in a WebView inside a dialog. No other app is started, so the flag is left
     * alone.
     */
    public void showPrivacyPolicy(View view) {
        final WebView web = new WebView(this);
        web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same WebView and returning true keeps navigation inside
                // the dialog rather than handing links to a browser.
                web.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });

        web.loadUrl("https://developer.example/apps/privacy-policy?app=tigrinya");
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.privacy_policy)).setView(web)

                .setNeutralButton("OK", null).show();
    }

    public void rate(View view) {
        leavingForExternal = true;
        AnalyticsHelper.getInstance(this).logSimpleEvent("promotion_rateus_clicked");
        AnalyticsHelper.getInstance(this).logItemEvent("Promotion",
                "RatingClicked", null);

        // The package name identifies this app's store listing for AppRater.
        AppRater.rateApp(this,
                getApplicationContext().getPackageName(), null, false);
    }

    public void share(View view) {
        leavingForExternal = true;
        AnalyticsHelper.getInstance(this).logSimpleEvent("promotion_share_clicked");
        AnalyticsHelper.getInstance(this).logItemEvent("Promotion",
                "ShareClicked", null);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the share_app_text resource, a blank line, then a store listing URL
        // built from the package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                getResources().getString(R.string.share_app_text) + "\n\n" + "https://play.google.com/store/apps/details?id="
                        + getApplicationContext().getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first. HomeActivity is then started with the incoming
        // referring_screen (0 when absent), which its onCreate passes to setCurrentItem, so home
        // reopens on the tab the user came from.
        super.onBackPressed();
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.putExtra("referring_screen", getIntent().getIntExtra("referring_screen", 0));
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(homeIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow takes the same path as Back.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
