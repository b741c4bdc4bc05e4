/*
 * Builds the home screen, a set of cards that each log an analytics event and then open an
 * activity or a tab of HomeActivity, plus a ViewPager of step cards. onCreateView fills in the
 * static card labels and icons, shows a spinner on the premium card, and starts the pager at the
 * page ProgressTracker returns. Each onResume asks AppSettings for the premium purchase state and,
 * when the answer arrives, replaces the spinner with the matching icon and title. Child step cards
 * call syncPagerPosition to record the current step and move the pager to the page ProgressTracker
 * returns next.
 */
package com.example.android.softkeyboard.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.android.softkeyboard.Activities.AboutUs;
import com.example.android.softkeyboard.Activities.HomeActivity;
import com.example.android.softkeyboard.Activities.KeyboardExplainerActivity;
import com.example.android.softkeyboard.Activities.PremiumfeaturesActivity;
import com.example.android.softkeyboard.Activities.VoiceTypingExplainerActivity;
import com.example.android.softkeyboard.Helpers.AnalyticsHelper;
import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Helpers.ProgressTracker;
import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.pager.ThemePagerAdapter;

public class HomeCardsFragment extends Fragment {

    /**
     * Null until onCreateView runs, which is why syncPagerPosition checks it.
     */
    private ViewPager pager;
    private View loadingIndicator;
    /**
     * Set in onCreateView and read later by the purchase callback started in onResume.
     */
    ImageView premiumIcon;
    TextView premiumTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppSettings.getInstance(getActivity()).queryPremiumPurchase(new AppSettings.PurchaseCallback() {
            @Override
            public void onResult(boolean hasPurchased) {
                // The answer can arrive after the fragment is detached; the null check skips the
                // updates then, since getString needs an attached fragment.
                if (getActivity() != null) {
                    // The spinner is hidden whatever the result.
                    loadingIndicator.setVisibility(View.GONE);
                    if (hasPurchased) {
                        premiumIcon.setImageResource(R.drawable.ic_check_circle);
                        premiumTitle.setText(getString(R.string.title_activity_premium_features));
                    } else {
                        premiumIcon.setImageResource(R.drawable.ic_noads_icon);
                        premiumTitle.setText("Remove Ads");
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_cards, container, false);

        // Each card reuses a layout with the same icon and title ids, so every lookup is scoped to
        // that card's view first.
        ImageView themeIcon = (ImageView) v.findViewById(R.id.theme_card).findViewById(R.id.icon);
        themeIcon.setImageResource(R.drawable.ic_theme_black_24dp);
        TextView themeTitle = (TextView) v.findViewById(R.id.theme_card).findViewById(R.id.title);
        themeTitle.setText("Themes");

        CardView voiceTypingCard = (CardView) v.findViewById(R.id.voicetyping_card);
        premiumTitle = (TextView) v.findViewById(R.id.premium_card).findViewById(R.id.title);
        premiumIcon = (ImageView) v.findViewById(R.id.premium_card).findViewById(R.id.icon);
        loadingIndicator = v.findViewById(R.id.premium_card).findViewById(R.id.progress);

        // The card is hidden, though its click listener is still set below.
        voiceTypingCard.setVisibility(View.GONE);

        ImageView settingsIcon = (ImageView) v.findViewById(R.id.settings_card).findViewById(R.id.icon);
        settingsIcon.setImageResource(R.drawable.ds_settings_icon);
        TextView settings_card_title = (TextView) v.findViewById(R.id.settings_card).findViewById(R.id.title);
        settings_card_title.setText("Settings");

        ImageView aboutIcon = (ImageView) v.findViewById(R.id.about_card).findViewById(R.id.icon);
        aboutIcon.setImageResource(R.drawable.io_support);
        TextView about_card_title = (TextView) v.findViewById(R.id.about_card).findViewById(R.id.title);
        about_card_title.setText("How to Use");

        // Stays visible until the purchase query in onResume answers.
        loadingIndicator.setVisibility(View.VISIBLE);

        ImageView typingIcon = (ImageView) v.findViewById(R.id.typingtype_card).findViewById(R.id.icon);
        typingIcon.setImageResource(R.drawable.ic_keyboard_black_24dp);
        TextView typing_card_title = (TextView) v.findViewById(R.id.typingtype_card).findViewById(R.id.title);
        // The typingtype_card is labelled "About" and opens AboutUs, while about_card is labelled
        // "How to Use" and opens KeyboardExplainerActivity; their event names follow the ids, not
        // the labels.
        typing_card_title.setText("About");

        v.findViewById(R.id.theme_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.getInstance(getContext()).logSimpleEvent("home_card_themes_clicked");
                // The cast requires the host activity to be HomeActivity, or the click throws
                // ClassCastException.
                HomeActivity activity = (HomeActivity) getActivity();
                activity.openThemes(0);
            }
        });

        v.findViewById(R.id.premium_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.getInstance(getContext()).logSimpleEvent("home_card_premium_clicked");
                Intent intent = new Intent(view.getContext(), PremiumfeaturesActivity.class);
                // Every launched activity gets the same referring_screen extra of 0.
                intent.putExtra("referring_screen", 0);
                view.getContext().startActivity(intent);
            }
        });

        v.findViewById(R.id.voicetyping_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.getInstance(getContext()).logSimpleEvent("home_card_voice_clicked");
                Intent intent = new Intent(view.getContext(), VoiceTypingExplainerActivity.class);
                intent.putExtra("referring_screen", 0);
                view.getContext().startActivity(intent);
            }
        });

        v.findViewById(R.id.settings_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.getInstance(getContext()).logSimpleEvent("home_card_settings_clicked");
                HomeActivity activity = (HomeActivity) getActivity();
                activity.openSettingsTab();
            }
        });

        v.findViewById(R.id.about_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.getInstance(getContext()).logSimpleEvent("home_card_typing_clicked");
                Intent intent = new Intent(view.getContext(), KeyboardExplainerActivity.class);
                intent.putExtra("referring_screen", 0);
                view.getContext().startActivity(intent);
            }
        });

        v.findViewById(R.id.typingtype_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.getInstance(getContext()).logSimpleEvent("home_card_about_clicked");
                Intent intent = new Intent(view.getContext(), AboutUs.class);
                intent.putExtra("referring_screen", 0);
                view.getContext().startActivity(intent);
            }
        });

        pager = (ViewPager) v.findViewById(R.id.cards_pager);
        pager.setAdapter(new ThemePagerAdapter(getChildFragmentManager()));
        // advanceProgress's return value is used directly as the page index to show first.
        pager.setCurrentItem(ProgressTracker.getInstance(getContext()).advanceProgress());
        return v;
    }

    public void syncPagerPosition() {
        if (pager != null) {
            // Records the page currently shown and moves to the page index ProgressTracker
            // returns.
            int new_step = ProgressTracker.getInstance(getContext()).markStepAndAdvance(pager.getCurrentItem());
            pager.setCurrentItem(new_step);
        }
    }
}
