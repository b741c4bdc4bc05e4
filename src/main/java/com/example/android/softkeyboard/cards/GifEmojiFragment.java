/*
 * Builds the onboarding card about GIFs and emojis on top of the shared card frame from
 * BaseCardFragment. It inflates the card's own content into the frame's content container, fills
 * in the title and button text, and shows the artwork. Pressing the button asks the parent
 * HomeCardsFragment to sync its pager and logs a completion event.
 */
package com.example.android.softkeyboard.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.softkeyboard.Helpers.AnalyticsHelper;
import com.example.android.softkeyboard.R;

public class GifEmojiFragment extends BaseCardFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the content is added by hand to content_container on the
        // next lines, not to the container passed in.
        View content = inflater.inflate(R.layout.gif_emoji_card_content, container, false);
        RelativeLayout contentLayout = view.findViewById(R.id.content_container);
        contentLayout.addView(content);
        TextView title = view.findViewById(R.id.title);
        title.setText("GIFs and emojis");

        TextView additionalAction = view.findViewById(R.id.additional_action);
        additionalAction.setText("LEARN MORE");


        Button completeAction = view.findViewById(R.id.button);
        completeAction.setText("Got it");


        // Both the animation view and the image view are made visible, and only the image view
        // then gets the card artwork.
        view.findViewById(R.id.animation).setVisibility(View.VISIBLE);
        view.findViewById(R.id.image).setVisibility(View.VISIBLE);
        ImageView imageView = view.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.card_gif_emoji_art);

        completeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the card sits inside a HomeCardsFragment; when there is no
                // parent fragment the press does nothing at all, and no event is logged.
                HomeCardsFragment homeCardsFragment = (HomeCardsFragment) GifEmojiFragment.this.getParentFragment();
                if (homeCardsFragment != null) {
                    homeCardsFragment.syncPagerPosition();
                    AnalyticsHelper.getInstance(getContext()).logSimpleEvent("card_complete_sticker_gif");
                }
            }
        });


        // The LEARN MORE action gets no click listener here and is hidden, so the button is the
        // card's only action.
        additionalAction.setVisibility(View.GONE);

        return view;
    }
}
