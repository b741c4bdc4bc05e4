/*
 * Checks the emoji panel by driving SoftKeyboard through KeyboardHarness. Pressing the emoji key
 * replaces the key rows with a ViewPager of emoji pages. A click on an emoji cell commits that
 * emoji to the EditText, and the keyboard tab brings the keys back so typing can continue.
 * MediaPanelTest's page and emojis helpers read the pager's pages and the emoji strings they hold.
 */
package com.example.android.softkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.android.softkeyboard.stickers.FrecencyStore;
import com.zenrizo.MediaPanelTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The keyboard's emoji key opens the media panel, and a tapped emoji lands in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiKeyTest {
    private static final int EMOJI_KEY = -104;

    @Test
    public void tappedEmojiOnPageOneLandsInTheEditorAndHeadsPageZero() {
        // FrecencyStore keeps a static singleton across tests in the same JVM. Clearing it means
        // an earlier test's emojis cannot be on page 0, so the later check of that page's first
        // entry sees only this test's tap.
        ReflectionHelpers.setStaticField(FrecencyStore.class, "instance", null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        SoftKeyboard keyboard = KeyboardHarness.start(editText);
        KeyboardHarness.press(keyboard, EMOJI_KEY);

        ViewPager pager = keyboard.getWindow().findViewById(R.id.view_pager);
        // Page 1 holds the list whose position 0 is clicked. The cast expects that page's view to
        // be a RecyclerView, and the press above has already idled the looper so the page exists.
        RecyclerView smileys = (RecyclerView) MediaPanelTest.page(pager, 1);
        smileys.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("\uD83D\uDE00", editText.getText().toString());

        // Reopening the panel after the tap lets page 0 reflect the use FrecencyStore recorded.
        // The test expects the same surrogate-pair string to head that page.
        KeyboardHarness.press(keyboard, EMOJI_KEY);
        assertEquals("\uD83D\uDE00", MediaPanelTest.emojis(MediaPanelTest.page(pager, 0)).get(0));
    }

    @Test
    public void theKeyboardTabLeadsBackToTheKeysAndTypingGoesOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        SoftKeyboard keyboard = KeyboardHarness.start(editText);
        KeyboardHarness.type(keyboard, "a");
        KeyboardHarness.press(keyboard, EMOJI_KEY);
        assertEquals(View.INVISIBLE, keyboard.getWindow().findViewById(R.id.keyboard_layout).getVisibility());

        // The tab is only on screen while the panel is open. After it returns the keys it must be
        // hidden, and typing b after the earlier a shows the input connection still appends at the
        // old cursor.
        keyboard.getWindow().findViewById(R.id.keyboard_tab).performClick();
        assertEquals(View.VISIBLE, keyboard.getWindow().findViewById(R.id.keyboard_layout).getVisibility());
        assertFalse(keyboard.getWindow().findViewById(R.id.keyboard_tab).isShown());
        KeyboardHarness.type(keyboard, "b");
        assertEquals("ab", editText.getText().toString());
    }
}
