/*
 * Runs SoftKeyboard end to end on a plain EditText through KeyboardHarness. It covers typing,
 * shift, delete, the symbols layout and enter actions, the suggestion strip with corrections and
 * auto-replace, GIF commits through the content API, the promoted-item card, the interstitial path
 * and theme colours. setUp writes the shared AppSettings and remote-config defaults. Each test
 * adjusts them, then calls start, which builds a fresh keyboard that reads those values.
 * Suggestions arrive asynchronously, so strip polls the candidate views.
 */
package com.example.android.softkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Helpers.LaunchCounter;
import com.example.android.softkeyboard.Helpers.ThemeRegistry;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;
import com.zenrizo.GifSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    private Activity activity;
    private EditText editText;
    private SoftKeyboard keyboard;
    /**
     * This is the shared AppSettings instance, so anything a test sets here is seen by every
     * keyboard that test starts afterwards.
     */
    private AppSettings settings;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        editText = new EditText(activity);
        activity.setContentView(editText);
        settings = AppSettings.getInstance(activity);
        // Smart prediction on and auto-replace off are the baseline, and tests that need other
        // values change them before start.
        settings.setSmartPrediction(true);
        settings.setAutoReplace(false);
        // An empty promoted_items list keeps the promo card hidden except in the test that
        // supplies one.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("promoted_items", "[]"));
    }

    private String text() {
        return editText.getText().toString();
    }

    /** Starts the keyboard and waits for its dictionary. */
    private void start() throws InterruptedException {
        // Every call makes a new service bound to the current editText, so a test can call start
        // again to have changed settings re-read.
        keyboard = KeyboardHarness.start(editText);
        Object suggester = ReflectionHelpers.getField(keyboard, "suggester");
        // Polls the suggester's private ready flag for up to about 30 seconds, so later suggestion
        // checks do not race the dictionary load.
        for (int i = 0; i < 3000 && !(Boolean) ReflectionHelpers.getField(suggester, "ready"); i++) {
            Thread.sleep(10);
        }
    }

    /** Waits until the strip shows the typed word's suggestions with the word, and returns its view. */
    private View strip(String typed, String word) throws InterruptedException {
        // Each pass idles the main looper so posted suggestion updates reach the candidates view,
        // then searches for word. The wait gives up after 3000 passes of 10 ms.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The scan runs only while child 0 equals typed, so a strip still showing an older
            // word's suggestions is skipped and the outer loop waits for the update.
            for (int j = 0; keyboard.candidates.getChildCount() > 0
                    && ((TextView) keyboard.candidates.getChildAt(0)).getText().toString().equals(typed)
                    && j < keyboard.candidates.getChildCount(); j++) {
                if (((TextView) keyboard.candidates.getChildAt(j)).getText().toString().equals(word)) {
                    return keyboard.candidates.getChildAt(j);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError(word + " not in the strip");
    }

    private int colour() {
        // The theme colour is read from the keyboard view's parent background. The cast throws if
        // that background is not a ColorDrawable.
        return ((ColorDrawable) ((View) keyboard.keyboardView.getParent()).getBackground()).getColor();
    }

    @Test
    public void typesHelloWorldKeyByKey() throws InterruptedException {
        // LaunchCounter persists outside the keyboard, so the count is read before start and
        // exactly one more is expected after a single start.
        int launches = LaunchCounter.getInstance(activity).getCount();
        start();
        KeyboardHarness.type(keyboard, "hello world");
        assertEquals("hello world", text());
        assertEquals(launches + 1, LaunchCounter.getInstance(activity).getCount());
    }

    @Test
    public void shiftDeleteSymbolsAndEnterAction() throws InterruptedException {
        // A one-slot array lets the lambda record the action id. The lambda reports the action as
        // handled when the id is non-zero.
        int[] action = {0};
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener((v, id, event) -> (action[0] = id) != 0);
        start();
        // A single shift press capitalises only the next letter, so ab gives Ab.
        KeyboardHarness.press(keyboard, SoftKeyboardLayout.KEYCODE_SHIFT);
        KeyboardHarness.type(keyboard, "ab");
        // Two presses lock caps, so cd gives CD, and the delete then leaves AbC.
        KeyboardHarness.press(keyboard, SoftKeyboardLayout.KEYCODE_SHIFT);
        KeyboardHarness.press(keyboard, SoftKeyboardLayout.KEYCODE_SHIFT);
        KeyboardHarness.type(keyboard, "cd");
        KeyboardHarness.press(keyboard, SoftKeyboardLayout.KEYCODE_DELETE);
        KeyboardHarness.press(keyboard, SoftKeyboardLayout.KEYCODE_MODE_CHANGE);
        // 49 is the character code of 1, so the symbols layout's first key types 1.
        assertEquals(49, keyboard.keyboardView.getKeyboard().getKeys().get(0).codes[0]);
        KeyboardHarness.type(keyboard, "1");
        // Code 10 in a single-line editor with IME_ACTION_SEARCH runs the search action instead of
        // inserting a newline, so the text stays AbC1.
        KeyboardHarness.press(keyboard, 10);
        assertEquals("AbC1", text());
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
    }

    @Test
    public void enterTypesANewlineInAMultiLineEditor() throws InterruptedException {
        // In a multi-line editor the same code 10 inserts a line break into the text.
        editText.setSingleLine(false);
        start();
        KeyboardHarness.type(keyboard, "a\nb");
        assertEquals("a\nb", text());
    }

    @Test
    public void misspeltWordGetsACorrectionThatATapCommits() throws InterruptedException {
        // insertSpace makes a tapped suggestion commit with a trailing space after it.
        settings.setInsertSpace(true);
        start();
        KeyboardHarness.type(keyboard, "tge");
        strip("tge", "the").performClick();
        assertEquals("the ", text());
    }

    @Test
    public void smartPredictionOffLeavesTheStripEmpty() throws InterruptedException {
        settings.setSmartPrediction(false);
        start();
        KeyboardHarness.type(keyboard, "tge");
        // With prediction off there is no update to wait for. A fixed pause followed by an idle
        // gives any stray update time to land before the count is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, keyboard.candidates.getChildCount());
    }

    @Test
    public void spaceAutoReplacesAndDeleteRevertsIt() throws InterruptedException {
        // autoReplace lets space swap the misspelt word for its correction. revertWord lets the
        // next delete undo that swap.
        settings.setAutoReplace(true);
        settings.setRevertWord(true);
        start();
        KeyboardHarness.type(keyboard, "tge");
        // The test waits until the correction has reached the strip before pressing space, so the
        // replace has a suggestion ready.
        strip("tge", "the");
        KeyboardHarness.press(keyboard, ' ');
        assertEquals("the ", text());
        KeyboardHarness.press(keyboard, SoftKeyboardLayout.KEYCODE_DELETE);
        // The delete restores the typed tge rather than removing the space.
        assertEquals("tge ", text());
    }

    @Test
    public void dictionaryWordIsNotAutoReplaced() throws InterruptedException {
        settings.setAutoReplace(true);
        start();
        // then is a dictionary word, so even with auto-replace on, the space must keep it as
        // typed. Waiting for it in the strip ensures suggestions had arrived first.
        KeyboardHarness.type(keyboard, "then");
        strip("then", "then");
        KeyboardHarness.press(keyboard, ' ');
        assertEquals("then ", text());
    }

    @Test
    public void selectedGifIsDownloadedAndCommittedToAnEditorTakingGifs() throws Exception {
        // FileProvider keeps each authority's roots for the JVM; each test here has its own cache folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler sends exactly six bytes, matching the declared length, with a GIF header as
        // the body.
        server.createContext("/cat.gif", exchange -> {
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("GIF89a".getBytes());
            exchange.close();
        });
        server.start();
        List<InputContentInfo> committed = new ArrayList<>();
        // Replaces the setUp editor before start, so the keyboard binds to this one. It advertises
        // image/gif and records each commitContent call instead of inserting content.
        editText = new EditText(activity) {
            @Override
            public InputConnection onCreateInputConnection(EditorInfo info) {
                InputConnection ic = super.onCreateInputConnection(info);
                info.contentMimeTypes = new String[]{"image/gif"};
                return new InputConnectionWrapper(ic, false) {
                    @Override
                    public boolean commitContent(InputContentInfo content, int flags, Bundle opts) {
                        // List.add returns true here, which reports the commit as accepted.
                        return committed.add(content);
                    }
                };
            }
        };
        start();
        // Hands the loopback GIF URL straight to the keyboard's selection handler, skipping the
        // panel views.
        keyboard.onItemSelected(new GifSelection("http://127.0.0.1:" + server.getAddress().getPort() + "/cat.gif", "cats", 2));
        // The download needs real time and the commit may be posted to the main looper, so this
        // loop sleeps and idles for up to about 30 seconds.
        for (int i = 0; i < 3000 && committed.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        assertEquals(1, committed.size());
        assertEquals("image/gif", committed.get(0).getDescription().getMimeType(0));
    }

    @Test
    public void promoCardShowsAndNotNowDismissesItForGood() throws InterruptedException {
        // A one-item JSON list in remote config, with its logo URL on a loopback address.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("promoted_items",
                "[{\"id\":\"p1\",\"tracking_id\":\"t1\",\"logo_url\":\"http://127.0.0.1:9/logo.png\","
                        + "\"animation_url\":\"a\",\"title\":\"Try themes\",\"positive_text\":\"Yes\","
                        + "\"negative_text\":\"Not now\",\"activity_name\":\"themes\"}]"));
        start();
        View panel = keyboard.getWindow().findViewById(R.id.theme_preview);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Try themes", ((TextView) panel.findViewById(R.id.title)).getText().toString());
        // Not now hides the card. The second start shows it stays hidden, so the dismissal
        // outlives the keyboard instance.
        panel.findViewById(R.id.not_now_btn).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        start();
        assertEquals(View.GONE, keyboard.getWindow().findViewById(R.id.theme_preview).getVisibility());
    }

    @Test
    public void noInterstitialLaunchesWhenNoAdFills() throws InterruptedException {
        settings.setManglish(false);
        start();
        // onFinishInput is the point where an interstitial could launch. With no ad loaded,
        // shouldShowAd stays true and no activity is started.
        keyboard.onFinishInput();
        assertTrue(settings.shouldShowAd());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void themesAndKeyBorderGiveDifferentColours() throws InterruptedException {
        // The border is off at first so dark and red are compared alike, and each start rebuilds
        // the keyboard with the settings current at that moment.
        settings.setKeyBorder(false);
        settings.setTheme(ThemeRegistry.findTheme("dark"));
        start();
        int dark = colour();
        settings.setTheme(ThemeRegistry.findTheme("red"));
        start();
        int red = colour();
        // The same red theme with the border on must still produce a different background colour.
        settings.setKeyBorder(true);
        start();
        int redBordered = colour();
        assertNotEquals(dark, red);
        assertNotEquals(red, redBordered);
    }
}
