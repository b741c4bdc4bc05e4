/*
 * Robolectric tests of HexEmojiDecoder, EmojiSupportChecker, FrecencyStore and the page that
 * EmojiScreen opens on. Native graphics mode lets the support checker measure real glyphs. setUp
 * clears the FrecencyStore singleton, so the counts from one test never reorder the keys of
 * another. The decoder turns a comma-separated list of hex code points into one string, the
 * checker rejects what the font cannot draw, and the store ranks hex keys by how often they were
 * recorded.
 */
package com.zenrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.example.android.softkeyboard.stickers.FrecencyStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Decoding, support checking and ranking of emojis. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiScreenTest {

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(FrecencyStore.class, "instance", null);
    }

    @Test
    public void decodesAMultiCodePointEntryUpToItsSuffix() {
        assertEquals("\uD83D\uDC68\u200D\uD83D\uDC69", HexEmojiDecoder.decodeHexSequence("1F468,200D,1F469|family"));
    }

    @Test(expected = NumberFormatException.class)
    public void rejectsAPieceThatIsNotHex() {
        // The empty piece between the two commas cannot be parsed as hex, and the decoder lets the
        // NumberFormatException through instead of skipping it.
        HexEmojiDecoder.decodeHexSequence("1F600,,1F601");
    }

    @Test
    public void dropsAnEmojiTheFontCannotDraw() {
        EmojiSupportChecker checker = new EmojiSupportChecker();
        // A sequence of two code points counts as supported when the font draws it.
        assertTrue(checker.isSupported(HexEmojiDecoder.decodeHexSequence("1F1FA,1F1F8")));
        // Shaking face, newer than the font.
        assertFalse(checker.isSupported(HexEmojiDecoder.decodeHexSequence("1FAE8")));
        assertFalse(checker.isSupported(""));
    }

    @Test
    public void theMoreUsedEmojiComesFirst() {
        FrecencyStore store = FrecencyStore.getInstance(RuntimeEnvironment.getApplication());
        // One record of 1F600 against two of 1F355; keys come back as the hex that was recorded,
        // not decoded.
        store.record("1F600");
        store.record("1F355");
        store.record("1F355");
        assertEquals(Arrays.asList("1F355", "1F600"), store.getTopKeys());
    }

    @Test
    public void opensOnTheFrequentPageOnceFiveEmojisWereUsed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Five keys are recorded before the screen is inflated, so the screen reads them when it
        // is built.
        for (String hex : new String[]{"1F600", "1F602", "1F60D", "1F609", "1F622"}) {
            FrecencyStore.getInstance(activity).record(hex);
        }
        EmojiScreen screen = (EmojiScreen) LayoutInflater.from(activity).inflate(R.layout.emoji_screen, null);
        // The icons sit in the first child of icons_container, in the same order as the pager's
        // pages.
        ViewGroup icons = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.icons_container)).getChildAt(0);
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(icons.getChildAt(0).isSelected());
        // The frequent page wears the clock, the first category the smiley.
        assertEquals(R.drawable.ic_clock, icons.getChildAt(0).getTag());
        assertEquals(R.drawable.ic_smiley, icons.getChildAt(1).getTag());
    }
}
