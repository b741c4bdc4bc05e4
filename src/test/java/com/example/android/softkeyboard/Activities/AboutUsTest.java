/*
 * Robolectric tests of the About screen. Clicking email, privacy and share must, in turn, start a
 * chooser wrapping a SENDTO intent, show a dialog titled Privacy Policy, and start a SEND intent.
 * Pressing back must start HomeActivity with the same referring_screen extra the screen was opened
 * with.
 */
package com.example.android.softkeyboard.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.android.softkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {
    @Test
    public void buttonsOpenEmailPolicyAndShare() {
        AboutUs activity = Robolectric.buildActivity(AboutUs.class).setup().get();
        activity.findViewById(R.id.about_email).performClick();
        // getNextStartedActivity takes intents off a queue, so each check reads the intent started
        // by the click just before it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        activity.findViewById(R.id.about_privacy).performClick();
        assertEquals("Privacy Policy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        activity.findViewById(R.id.about_share).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backReturnsHomeOnReferringTab() {
        // The value 1 is used so that the final check can't pass through getIntExtra's default of
        // 0.
        Intent intent = new Intent().putExtra("referring_screen", 1);
        AboutUs activity = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("referring_screen", 0));
    }
}
