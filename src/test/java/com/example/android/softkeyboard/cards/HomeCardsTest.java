/*
 * Robolectric tests of the home screen's cards, plus the helpers that the other card tests import.
 * startHome clears the static instance of three app singletons and builds HomeActivity through its
 * full lifecycle. idle runs the main looper, find picks a fragment by type, and clickAndGetStarted
 * clicks a view and pops the intent of the activity it started. The tests check where each home
 * card leads and how the premium card reads before and after a purchase is recorded.
 */
package com.example.android.softkeyboard.cards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.example.android.softkeyboard.Activities.AboutUs;
import com.example.android.softkeyboard.Activities.HomeActivity;
import com.example.android.softkeyboard.Activities.KeyboardExplainerActivity;
import com.example.android.softkeyboard.Activities.PremiumfeaturesActivity;
import com.example.android.softkeyboard.Activities.ThemeSelect;
import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Helpers.LaunchCounter;
import com.example.android.softkeyboard.Helpers.ProgressTracker;
import com.example.android.softkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    /** HomeActivity as the launcher starts it, with the app's singletons fresh. */
    static HomeActivity startHome() {
        for (Class<?> c : new Class<?>[]{AppSettings.class, ProgressTracker.class, LaunchCounter.class}) {
            // Static fields can outlive one test, so each is cleared to make the next getInstance
            // build a new object instead of returning the one an earlier test left.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // setup() drives the activity through create, start, resume and visible before get()
        // returns it.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Moves the paused main looper ten seconds ahead, running tasks posted or delayed within
        // that span; anything delayed longer stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * Searches only the fragments this manager holds directly, not their child fragments, and
     * returns the first that is an instance of the type.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Clicks the view and returns the intent of the activity it started. */
    static Intent clickAndGetStarted(View view) {
        view.performClick();
        idle();
        // Each call removes one intent from the queue of started activities, so two clicks in a
        // row give their intents in order; a click that started nothing gives null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void cardsOpenTheirScreens() {
        HomeActivity activity = startHome();
        View home = find(activity.getSupportFragmentManager(), HomeCardsFragment.class).getView();

        Intent themes = clickAndGetStarted(home.findViewById(R.id.theme_card));
        assertEquals(ThemeSelect.class.getName(), themes.getComponent().getClassName());
        // Home cards send 0 as referring_screen; the settings rows send 1.
        assertEquals(0, themes.getIntExtra("referring_screen", -1));
        assertEquals(PremiumfeaturesActivity.class.getName(),
                clickAndGetStarted(home.findViewById(R.id.premium_card)).getComponent().getClassName());
        assertEquals(KeyboardExplainerActivity.class.getName(),
                clickAndGetStarted(home.findViewById(R.id.about_card)).getComponent().getClassName());
        assertEquals(AboutUs.class.getName(),
                clickAndGetStarted(home.findViewById(R.id.typingtype_card)).getComponent().getClassName());

        // The settings card switches the activity's own viewpager to page 1 instead of starting an
        // activity, so nothing is popped here.
        home.findViewById(R.id.settings_card).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void premiumCardOffersRemoveAdsWhenUnpaid() {
        View premium = find(startHome().getSupportFragmentManager(), HomeCardsFragment.class)
                .getView().findViewById(R.id.premium_card);
        assertEquals("Remove Ads", ((TextView) premium.findViewById(R.id.title)).getText().toString());
        // Unpaid, the card reads "Remove Ads" and keeps its progress view hidden.
        assertEquals(View.GONE, premium.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void premiumCardThanksWhenPaid() throws Exception {
        // The purchase is recorded before startHome, so the home screen sees the premium product,
        // keyed by AppSettings.premiumThemeKey, already owned on its first billing query.
        BillingClient.recordPurchaseForTesting(RuntimeEnvironment.getApplication(), BillingClient.SkuType.INAPP,
                new Purchase("{\"productId\":\"" + AppSettings.premiumThemeKey + "\"}", ""));
        View premium = find(startHome().getSupportFragmentManager(), HomeCardsFragment.class)
                .getView().findViewById(R.id.premium_card);
        assertEquals("Premium features", ((TextView) premium.findViewById(R.id.title)).getText().toString());
    }
}
