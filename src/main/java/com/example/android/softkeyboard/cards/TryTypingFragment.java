/*
 * Builds the "Try it out" onboarding card on the shared BaseCardFragment frame. The card's own
 * content goes into the frame's content container, with an HTML-styled description and a loader
 * shown. LEARN MORE opens the keyboard explainer screen. "Got it" advances the parent
 * HomeCardsFragment's pager, logs completion and hides the keyboard through HomeActivity.
 */
package com.example.android.softkeyboard.cards;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.example.android.softkeyboard.Activities.HomeActivity;
import com.example.android.softkeyboard.Activities.KeyboardExplainerActivity;
import com.example.android.softkeyboard.Helpers.AnalyticsHelper;
import com.example.android.softkeyboard.R;

public class TryTypingFragment extends BaseCardFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The content is not attached to container, because it is placed in content_container
        // instead.
        View content = inflater.inflate(R.layout.try_typing_card_content, container, false);
        RelativeLayout contentLayout = view.findViewById(R.id.content_container);
        contentLayout.addView(content);
        TextView title = view.findViewById(R.id.title);
        title.setText("Try it out");
        TextView additionalAction = view.findViewById(R.id.additional_action);
        additionalAction.setText("LEARN MORE");
        Button completeAction = view.findViewById(R.id.button);
        completeAction.setText("Got it");

        // The description resource takes two format arguments, the keyboard name and the
        // suggestions name, which are filled in first. The result is parsed as HTML in legacy
        // mode, so any markup in the resource turns into styled spans.
        Spanned longDescriptionStyled = HtmlCompat.fromHtml(
                getString(R.string.try_typing_long_description, getString(R.string.try_typing_keyboard_name), getString(R.string.try_typing_suggestions_name)), HtmlCompat.FROM_HTML_MODE_LEGACY);
        ((TextView) view.findViewById(R.id.try_typing_description)).setText(longDescriptionStyled);


        view.findViewById(R.id.listening_loader).setVisibility(View.VISIBLE);

        additionalAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explainer is started from the clicked view's context with referring_screen
                // 0, and the event is logged after the start call.
                Intent explainerIntent = new Intent(v.getContext(), KeyboardExplainerActivity.class);
                explainerIntent.putExtra("referring_screen", 0);
                v.getContext().startActivity(explainerIntent);
                AnalyticsHelper.getInstance(getContext()).logSimpleEvent("additional_action_try_typing");
            }
        });
        completeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the parent is a HomeCardsFragment; with no parent, nothing is
                // synced or logged.
                HomeCardsFragment homeCardsFragment = (HomeCardsFragment) TryTypingFragment.this.getParentFragment();
                if (homeCardsFragment != null) {
                    homeCardsFragment.syncPagerPosition();
                    AnalyticsHelper.getInstance(getContext()).logSimpleEvent("card_complete_try_typing");
                }
                // Hiding the keyboard is outside the parent check, so it runs whenever the
                // fragment is still attached to its activity, even with no parent fragment.
                HomeActivity activity = (HomeActivity) getActivity();
                if (activity != null) {
                    activity.hideKeyboard();
                }
            }
        });

        return view;
    }
}
