/*
 * Checks the fallback in AppRater.rateApp. When only a browser resolves the store link, the web
 * page opens instead, started from an Application context and so flagged as a new task.
 */
package com.example.android.softkeyboard.Helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    @Test
    public void fallsBackToWebPageWhenNoStoreApp() {
        Application app = RuntimeEnvironment.getApplication();
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=org.example.app");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the https URL has a resolver registered, so any other intent rateApp tries first
        // resolves to nothing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents
        // nothing resolves, which pushes rateApp to its fallback.
        shadowOf(app).checkActivities(true);

        AppRater.rateApp(app, "org.example.app", null, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(web, started.getData());
        // The mask tests just the NEW_TASK bit, so other flags rateApp may add do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
