/*
 * Robolectric tests of MediaPanel as the keyboard inflates it from media_panel. setUp clears
 * FrecencyStore, inflates the panel, collects picked emojis into a list and keeps the panel's
 * ViewPager. page finds a live pager page by reading the position ViewPager keeps in each child's
 * layout params, and emojis lists what a page's EmojiListAdapter holds. The tests cover the icon
 * and page order, a tapped emoji reaching the listener and then leading page 0, icon and pager
 * selection staying in step, and what show sets.
 */
package com.zenrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.stickers.FrecencyStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The media panel as the keyboard inflates it, with its emoji screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPanelTest {
    private Activity activity;
    private MediaPanel panel;
    private ViewPager pager;
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(FrecencyStore.class, "instance", null);
        activity = Robolectric.setupActivity(Activity.class);
        panel = (MediaPanel) LayoutInflater.from(activity).inflate(R.layout.media_panel, null);
        // Every emoji the panel reports is added to picked, in the decoded form it was shown in.
        panel.setEmojiListener(picked::add);
        activity.setContentView(panel);
        // Idling lays out the pager so its nearby pages exist as children.
        shadowOf(Looper.getMainLooper()).idle();
        pager = panel.findViewById(R.id.view_pager);
    }

    /** The live page at a position, found by the position ViewPager keeps in its layout params. */
    public static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager's LayoutParams keep the page's position in a field that is not public, so
            // it is read by reflection.
            if ((int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == position) {
                return child;
            }
        }
        // Only pages the pager has attached are children, so a far page fails here.
        throw new AssertionError("page " + position + " is not live");
    }

    public static List<String> emojis(View page) {
        // The page must be a RecyclerView backed by EmojiListAdapter, or the casts throw.
        EmojiListAdapter adapter = (EmojiListAdapter) ((RecyclerView) page).getAdapter();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            list.add(adapter.getItem(i));
        }
        return list;
    }

    private List<String> decoded(int arrayId) {
        List<String> list = new ArrayList<>();
        // Decodes each hex entry of a string array, keeping the array's order.
        for (String hex : activity.getResources().getStringArray(arrayId)) {
            list.add(HexEmojiDecoder.decodeHexSequence(hex));
        }
        return list;
    }

    @Test
    public void showsNineIconsOverNinePagesInTheAdaptersOrder() {
        ViewGroup icons = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.icons_container)).getChildAt(0);
        // Nine icons for nine pages: page 0 for frequent emojis plus eight categories.
        assertEquals(9, icons.getChildCount());
        EmojiPagerAdapter adapter = (EmojiPagerAdapter) pager.getAdapter();
        assertEquals(9, adapter.getCount());
        // Page i + 1 shows arrays[i], so the order is not by array name: page 3 shows A8 and page
        // 4 shows A3.
        int[] arrays = {R.array.A1, R.array.A2, R.array.A8, R.array.A3, R.array.A5, R.array.A6, R.array.A7, R.array.A4};
        for (int i = 0; i < arrays.length; i++) {
            assertEquals(decoded(arrays[i]), emojis(adapter.createPage(i + 1)));
        }
        FrecencyStore.getInstance(activity).record("1F355");
        // createPage reads the store when it is called, so recording one key first gives a
        // frequent page with that one decoded emoji.
        assertEquals(Arrays.asList("\uD83C\uDF55"), emojis(adapter.createPage(0)));
    }

    @Test
    public void tappedEmojiReachesTheListenerAndHeadsPageZeroAfterwards() {
        // With the store emptied in setUp, the panel opens on page 1, the first category, rather
        // than the frequent page 0.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView smileys = (RecyclerView) page(pager, 1);
        smileys.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(Arrays.asList("\uD83D\uDE00"), picked);
        // The store records the tapped emoji by its hex key, while the listener got the decoded
        // string.
        assertEquals(Arrays.asList("1F600"), FrecencyStore.getInstance(activity).getTopKeys());
        // show() rebuilds the frequent page, so the tapped emoji now heads page 0.
        panel.show();
        assertEquals("\uD83D\uDE00", emojis(page(pager, 0)).get(0));
    }

    @Test
    public void iconTapSelectsItsPageAndPagingMovesTheSelection() {
        ViewGroup icons = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.icons_container)).getChildAt(0);
        // Icon index equals page index, so the fourth icon opens page 3.
        icons.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(icons.getChildAt(3).isSelected());
        // Moving the pager directly, with no icon tap, must still move the selection so that
        // exactly one icon is selected.
        pager.setCurrentItem(6);
        for (int i = 0; i < 9; i++) {
            assertEquals(i == 6, icons.getChildAt(i).isSelected());
        }
    }

    @Test
    public void showRecordsTheStickerStepAndShowsTheEmojiTab() {
        // Hidden first, so the asserts show that show() itself makes the panel visible.
        panel.setVisibility(View.GONE);
        panel.show();
        // show() records the sticker step in AppSettings, then shows the emoji screen and hides
        // the GIF screen.
        assertTrue(AppSettings.getInstance(activity).isStickerClicked());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.emoji_screen).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.gifs_screen).getVisibility());
    }
}
