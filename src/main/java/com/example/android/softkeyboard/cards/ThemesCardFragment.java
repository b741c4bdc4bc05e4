/*
 * A step card in the home pager for choosing between the dark and premium themes. It inflates the
 * card shell from BaseCardFragment and places theme_fragment inside its content_container. The
 * checkmarks start out matching the saved theme, and each theme click swaps them and saves the new
 * theme through AppSettings. The main button completes the step through the parent
 * HomeCardsFragment, and the extra action opens the full ThemeSelect screen.
 */
package com.example.android.softkeyboard.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.android.softkeyboard.Activities.ThemeSelect;
import com.example.android.softkeyboard.Helpers.AnalyticsHelper;
import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Helpers.ThemeRegistry;
import com.example.android.softkeyboard.R;

public class ThemesCardFragment extends BaseCardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching; container only supplies layout params, and the view is added
        // to the shell's container on the next line.
        View themes = inflater.inflate(R.layout.theme_fragment, container, false);
        ((RelativeLayout) rootView.findViewById(R.id.content_container)).addView(themes);

        final ImageView darkCheck = (ImageView) rootView.findViewById(R.id.dark_checkmark);
        final ImageView premiumCheck = (ImageView) rootView.findViewById(R.id.premium_check);

        // Themes are compared by name; any saved theme other than premium, including one picked in
        // ThemeSelect, shows the dark checkmark.
        if(AppSettings.getInstance(getContext()).getTheme().getName().equals(ThemeRegistry.premiumTheme.getName()))
        {
            premiumCheck.setVisibility(View.VISIBLE);
            darkCheck.setVisibility(View.GONE);
        }
        else
        {
            darkCheck.setVisibility(View.VISIBLE);
            premiumCheck.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.dark_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkmark is updated before the theme is saved, so the card reflects the tap
                // at once.
                darkCheck.setVisibility(View.VISIBLE);
                premiumCheck.setVisibility(View.GONE);
                AppSettings.getInstance(getContext()).setTheme(ThemeRegistry.darkTheme);
            }
        });

        rootView.findViewById(R.id.premium_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                darkCheck.setVisibility(View.GONE);
                premiumCheck.setVisibility(View.VISIBLE);
                AppSettings.getInstance(getContext()).setTheme(ThemeRegistry.premiumTheme);
            }
        });

        rootView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getParentFragment is null when the card is not hosted as a child fragment; then
                // nothing happens and no event is logged.
                HomeCardsFragment parent = (HomeCardsFragment) getParentFragment();
                if(parent != null){
                    // The pager advances first, then the completion event is logged, and only when
                    // a parent exists.
                    parent.syncPagerPosition();
                    AnalyticsHelper.getInstance(getContext()).logSimpleEvent("card_complete_choose_theme");
                }
            }
        });

        rootView.findViewById(R.id.additional_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ThemeSelect.class);
                intent.putExtra("referring_screen", 0);
                view.getContext().startActivity(intent);
                AnalyticsHelper.getInstance(getContext()).logSimpleEvent("additional_action_choose_theme");
            }
        });

        return rootView;
    }
}
