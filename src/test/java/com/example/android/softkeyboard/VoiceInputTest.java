/*
 * Each test starts the keyboard on an EditText, presses the mic key and feeds partial results,
 * final results or errors through the latest recognizer's shadow. It then checks the editor text,
 * the composing span and the panel views. Partial results appear as composing text that the final
 * result replaces and commits. A space is added only when the text before the cursor does not
 * already end in one. Without RECORD_AUDIO the panel shows a permission view instead of listening.
 */
package com.example.android.softkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Collections;

/** Voice typing through the keyboard's mic key, with Robolectric's SpeechRecognizer shadow as the recognizer. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {
    private static final int MIC_KEY = -103;
    private EditText editText;
    private SoftKeyboard keyboard;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        editText = new EditText(activity);
        activity.setContentView(editText);
    }

    private void pressMic(String text) {
        // The text and a cursor at its end are set before start, so the input connection begins
        // after the existing text.
        editText.setText(text);
        editText.setSelection(text.length());
        keyboard = KeyboardHarness.start(editText);
        // With permission granted, this press starts listening, which creates the recognizer that
        // recognizer() finds.
        KeyboardHarness.press(keyboard, MIC_KEY);
    }

    private static void grant() {
        // Tests call this before pressMic when listening should start straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private View view(int id) {
        return keyboard.getWindow().findViewById(id);
    }

    private String status() {
        return ((TextView) view(R.id.status_text)).getText().toString();
    }

    private String editor() {
        return editText.getText().toString();
    }

    private static ShadowSpeechRecognizer recognizer() {
        // getLatestSpeechRecognizer returns the most recent instance, so calls made after a retap
        // reach whichever recognizer is current.
        return Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static Bundle results(String text) {
        Bundle bundle = new Bundle();
        // Builds the bundle shape SpeechRecognizer delivers: a string list under
        // RESULTS_RECOGNITION, here with one candidate.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        return bundle;
    }

    @Test
    public void speaksGoodMorningIntoTheEditor() {
        grant();
        pressMic("Hi");
        // The intent must ask for partial results, since a recognizer only sends them when asked.
        assertTrue(recognizer().getLastRecognizerIntent().getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));

        recognizer().triggerOnPartialResults(results("good"));
        // A space separates the partial from Hi. The partial stays composing, so the composing
        // span start is not -1.
        assertEquals("Hi good", editor());
        assertNotEquals(-1, BaseInputConnection.getComposingSpanStart(editText.getText()));

        recognizer().triggerOnResults(results("good morning"));
        // The final result replaces the composing partial instead of appending to it, and
        // finishing composition removes the span, so the start reads -1.
        assertEquals("Hi good morning", editor());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(editText.getText()));
    }

    @Test
    public void aWordTypedOnTheKeysStaysWhenTheMicKeyIsTapped() {
        grant();
        keyboard = KeyboardHarness.start(editText);
        // The keyed hi must survive the mic tap, and the voice text is then added after a space.
        KeyboardHarness.type(keyboard, "hi");
        KeyboardHarness.press(keyboard, MIC_KEY);
        recognizer().triggerOnResults(results("there"));
        assertEquals("hi there", editor());
    }

    @Test
    public void addsNoLeadingSpaceAfterASpace() {
        grant();
        // The text already ends in a space, so none is added before the result.
        pressMic("Hi ");
        recognizer().triggerOnResults(results("good morning"));
        assertEquals("Hi good morning", editor());
    }

    @Test
    public void withoutPermissionTheButtonAsksAndTheVoiceViewReturnsOnceGranted() {
        // Without grant(), the mic press shows the permission view in place of the voice view.
        pressMic("");
        assertEquals(View.VISIBLE, view(R.id.permission_view).getVisibility());
        assertEquals(View.GONE, view(R.id.voice_view).getVisibility());

        // While permission is still missing, the button only puts the permission message in the
        // status line.
        view(R.id.buttonOpenWebsite).performClick();
        assertEquals(keyboard.getString(R.string.permission_msg), status());

        grant();
        // After the grant, the same button checks again and switches to the voice view.
        view(R.id.buttonOpenWebsite).performClick();
        assertEquals(View.VISIBLE, view(R.id.voice_view).getVisibility());
        assertEquals(View.GONE, view(R.id.permission_view).getVisibility());
    }

    @Test
    public void anErrorShowsItsMessageAndATapListensAgain() {
        grant();
        pressMic("");
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertEquals("Check network connection", status());

        // Tapping the mic icon after an error listens again, and the new result lands in the still
        // empty editor.
        view(R.id.mic_icon).performClick();
        recognizer().triggerOnResults(results("good morning"));
        assertEquals("good morning", editor());
    }

    @Test
    public void aTapWhileListeningStopsAndKeepsWhatWasHeard() {
        grant();
        pressMic("");
        recognizer().triggerOnPartialResults(results("good"));
        // Tapping the animation while listening stops it and brings back the tap prompt. A final
        // result arriving after the stop is ignored, so the editor keeps the partial good.
        view(R.id.mic_animation).performClick();
        assertEquals(keyboard.getString(R.string.tap_microphone_status), status());

        recognizer().triggerOnResults(results("good morning"));
        assertEquals("good", editor());
    }

    @Test
    public void withNoNativeAdLoadedTheAdRemoverShows() {
        // The remote flag is set only while the keyboard starts, then cleared so other tests see
        // no override. With no native ad loaded, the ad layout stays gone and the remover shows.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("show_voice_native_ads", true));
        pressMic("");
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.emptyMap());
        assertEquals(View.GONE, view(R.id.native_ads_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ad_remover).getVisibility());
    }
}
