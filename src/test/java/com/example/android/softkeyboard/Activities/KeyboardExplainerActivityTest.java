/*
 * Robolectric tests of the two explainer screens. The keyboard explainer must number its steps,
 * keep the steps view hidden, and start HomeActivity with the referring_screen it received when
 * the up item is selected. The voice explainer must show the voice_step1 string as its first step.
 */
package com.example.android.softkeyboard.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.android.softkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class KeyboardExplainerActivityTest {
    @Test
    public void showsStepsAndUpReturnsHome() {
        Intent intent = new Intent().putExtra("referring_screen", 1);
        KeyboardExplainerActivity activity = Robolectric.buildActivity(KeyboardExplainerActivity.class, intent).setup().get();
        // Only the number prefix is checked, so the wording of a step can change without failing
        // the test.
        assertTrue(((TextView) activity.findViewById(R.id.step2)).getText().toString().startsWith("2. "));
        assertTrue(((TextView) activity.findViewById(R.id.step3)).getText().toString().startsWith("3. "));
        assertEquals(View.GONE, activity.findViewById(R.id.steps).getVisibility());
        // Calls onOptionsItemSelected directly with a menu item whose id is android.R.id.home, the
        // id the toolbar's up arrow sends.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("referring_screen", 0));
    }

    @Test
    public void voiceExplainerShowsVoiceSteps() {
        VoiceTypingExplainerActivity activity = Robolectric.buildActivity(VoiceTypingExplainerActivity.class).setup().get();
        assertEquals(activity.getString(R.string.voice_step1), ((TextView) activity.findViewById(R.id.step1)).getText().toString());
    }
}
