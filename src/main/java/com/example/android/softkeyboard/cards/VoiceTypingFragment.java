/*
 * Builds the voice typing onboarding card on the shared BaseCardFragment frame. Its button asks
 * for the RECORD_AUDIO permission through the Permissions library, and only when it is granted
 * does the card advance the parent HomeCardsFragment's pager and log completion. LEARN MORE opens
 * the voice typing explainer screen and logs that as well.
 */
package com.example.android.softkeyboard.cards;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.softkeyboard.Activities.VoiceTypingExplainerActivity;
import com.example.android.softkeyboard.Helpers.AnalyticsHelper;
import com.example.android.softkeyboard.R;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

public class VoiceTypingFragment extends BaseCardFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The content is inflated unattached and then added into the frame's content_container.
        View content = inflater.inflate(R.layout.voice_typing_card_content, container, false);
        RelativeLayout contentLayout = view.findViewById(R.id.content_container);
        contentLayout.addView(content);
        TextView title = view.findViewById(R.id.title);
        title.setText("Voice typing");
        TextView additionalAction = view.findViewById(R.id.additional_action);
        additionalAction.setText("LEARN MORE");

        TextView description = view.findViewById(R.id.voice_typing_description);
        // The description resource takes the voice key's name as its format argument.
        description.setText(getString(R.string.voice_typing_card_description, getString(R.string.voice_typing_key_name)));
        Button completeAction = view.findViewById(R.id.button);
        completeAction.setText("Enable");


        // Both views are shown, and the image view is then set to the voice typing art.
        view.findViewById(R.id.animation).setVisibility(View.VISIBLE);
        view.findViewById(R.id.image).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.card_voice_typing_art);
        completeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These options only set the rationale and settings dialog titles and turn on
                // sending a permanently refused request to the settings screen.
                Permissions.Options permissionOptions = new Permissions.Options()
                        .setRationaleDialogTitle("Info")
                        .sendDontAskAgainToSettings(true)
                        .setSettingsDialogTitle("Warning");

                // The rationale argument is null. The outcome arrives by callback rather than as a
                // return value, so nothing after this call depends on the answer.
                Permissions.check(v.getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, null, permissionOptions, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // Completion needs the parent to be a HomeCardsFragment; with no parent,
                        // even a granted permission leaves the card unchanged and nothing is
                        // logged.
                        HomeCardsFragment homeCardsFragment = (HomeCardsFragment) VoiceTypingFragment.this.getParentFragment();
                        if (homeCardsFragment != null) {
                            homeCardsFragment.syncPagerPosition();
                            AnalyticsHelper.getInstance(getContext()).logSimpleEvent("card_complete_voice_permission");
                        }

                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> permission) {
                        // Denied: the card simply stays as it is.
                    }
                });
            }
        });

        additionalAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent explainerIntent = new Intent(v.getContext(), VoiceTypingExplainerActivity.class);
                // Like the typing card, this passes 0 as referring_screen to its explainer.
                explainerIntent.putExtra("referring_screen", 0);
                v.getContext().startActivity(explainerIntent);
                AnalyticsHelper.getInstance(getContext()).logSimpleEvent("additional_action_voice_permission");
            }
        });
        return view;
    }
}
