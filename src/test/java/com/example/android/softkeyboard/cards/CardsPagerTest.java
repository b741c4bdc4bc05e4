/*
 * Robolectric tests for the home screen's card pager. setUp starts a fresh HomeActivity through
 * HomeCardsTest.startHome, finds HomeCardsFragment and its cards_pager, and page() reaches a
 * step's card by moving the pager there and looking the child fragment up by tag. The tests check
 * that the pager holds three steps in order, that the theme card saves to AppSettings and moves
 * its check marks, and that each card's button advances the pager. They also check the intents
 * that the typing and rate-and-share cards start, and that the two cards outside the steps still
 * build their views.
 */
package com.example.android.softkeyboard.cards;

import static com.example.android.softkeyboard.cards.HomeCardsTest.clickAndGetStarted;
import static com.example.android.softkeyboard.cards.HomeCardsTest.find;
import static com.example.android.softkeyboard.cards.HomeCardsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.android.softkeyboard.Activities.KeyboardExplainerActivity;
import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Helpers.ThemeRegistry;
import com.example.android.softkeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardsPagerTest {

    private HomeCardsFragment home;
    /**
     * Found inside the fragment's view, so it exists only after setUp has started the activity and
     * found the fragment.
     */
    private ViewPager pager;

    @Before
    public void setUp() {
        // find throws an AssertionError when no HomeCardsFragment is among the activity's
        // fragments, so setUp fails here instead of leaving home null.
        home = find(HomeCardsTest.startHome().getSupportFragmentManager(), HomeCardsFragment.class);
        pager = home.getView().findViewById(R.id.cards_pager);
    }

    /** Moves the pager to a page and returns that page's card. */
    private Fragment page(int position) {
        pager.setCurrentItem(position);
        // Running the main looper lets the pager add the page's fragment; without it the tag
        // lookup below can return null.
        idle();
        // The tag follows the pattern androidx FragmentPagerAdapter uses for its items,
        // "android:switcher:" plus the pager id plus the position, so the lookup returns null if
        // the adapter names its pages any other way.
        return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.cards_pager + ":" + position);
    }

    @Test
    public void pagerShowsTheTrackerSteps() {
        // Nothing done yet: the pager opens on the theme step.
        assertEquals(0, pager.getCurrentItem());
        // Three steps: theme at 0, try typing at 1, rate and share at 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(page(0) instanceof ThemesCardFragment);
        Fragment typing = page(1);
        assertTrue(typing instanceof TryTypingFragment);
        assertEquals("Tap the box below, switch to this keyboard and type a few words to see word suggestions.",
                ((TextView) typing.getView().findViewById(R.id.try_typing_description)).getText().toString());
        assertTrue(page(2) instanceof RateShareFragment);
    }

    @Test
    public void themeCardSavesThemeAndMovesCheck() {
        // The asserts follow the click with no idle, so saving the theme and switching the checks
        // must happen inside the click itself.
        View card = page(0).getView();
        card.findViewById(R.id.premium_theme).performClick();
        assertEquals(ThemeRegistry.premiumTheme.getName(), AppSettings.getInstance(card.getContext()).getTheme().getName());
        assertEquals(View.VISIBLE, card.findViewById(R.id.premium_check).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.dark_checkmark).getVisibility());

        // Clicking back to dark must also hide premium_check, so at most one check shows at a
        // time.
        card.findViewById(R.id.dark_theme).performClick();
        assertEquals(ThemeRegistry.darkTheme.getName(), AppSettings.getInstance(card.getContext()).getTheme().getName());
        assertEquals(View.VISIBLE, card.findViewById(R.id.dark_checkmark).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.premium_check).getVisibility());
    }

    @Test
    public void gotItAdvancesThePager() {
        // The click moves the pager by itself; page(1) is called only after the assert, so the
        // assert does not depend on page() moving it.
        page(0).getView().findViewById(R.id.button).performClick();
        assertEquals(1, pager.getCurrentItem());
        page(1).getView().findViewById(R.id.button).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Rate and share is never complete, so the pager stays on it from then on.
        assertEquals(2, AppSettings.getInstance(pager.getContext()).getCurrentLevel());
    }

    @Test
    public void learnMoreOpensTheExplainer() {
        // clickAndGetStarted returns null when the click starts nothing, and getComponent would
        // then throw.
        Intent intent = clickAndGetStarted(page(1).getView().findViewById(R.id.additional_action));
        assertEquals(KeyboardExplainerActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void rateAndShareAct() {
        View card = page(2).getView();
        Intent rate = clickAndGetStarted(card.findViewById(R.id.rate_us));
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate intent's data only has to contain the app's package name somewhere.
        assertTrue(rate.getDataString().contains(card.getContext().getPackageName()));

        Intent share = clickAndGetStarted(card.findViewById(R.id.share_us));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with a store link whose id is this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + card.getContext().getPackageName()));
    }

    @Test
    public void cardsOffTheStepsBuildFromTheirNumericIds() {
        // The voice and GIF cards are in no step, so they are shown here outside the pager.
        Fragment voice = new VoiceTypingFragment();
        Fragment gif = new GifEmojiFragment();
        // commitNow adds both fragments synchronously, so their views exist on the next line; they
        // sit in the activity's content view on top of the home screen.
        home.getActivity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, voice).add(android.R.id.content, gif).commitNow();
        assertEquals("Tap the mic key on the keyboard and speak to type.",
                ((TextView) voice.getView().findViewById(R.id.voice_typing_description)).getText().toString());
        assertEquals(View.VISIBLE, gif.getView().findViewById(R.id.image).getVisibility());
        // The GIF card shows its image but hides the additional action that the typing card uses
        // for its explainer link.
        assertEquals(View.GONE, gif.getView().findViewById(R.id.additional_action).getVisibility());
    }
}
