/*
 * Checks that, with a fresh AppSettings, the premium screen shows the premium_not_owned text once
 * its posted work has run.
 */
package com.example.android.softkeyboard.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PremiumfeaturesActivityTest {
    @Test
    public void showsPremiumNotOwned() {
        // Cleared first so that an AppSettings instance cached by an earlier test in the same
        // process isn't reused.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        PremiumfeaturesActivity activity = Robolectric.buildActivity(PremiumfeaturesActivity.class).setup().get();
        // Idling runs the work the activity posted to the main looper, which must finish before
        // the status text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.premium_not_owned),
                ((TextView) activity.findViewById(R.id.premium_status)).getText().toString());
    }
}
