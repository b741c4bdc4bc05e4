/*
 * Shows a promotional card in place of the keyboard's key area and puts the keyboard back when the
 * card is dismissed. The constructor only stores the SoftKeyboard, which serves as the Context for
 * Glide and font loading and receives the candidate-bar calls. attach must run before show, hide
 * or showImage, because it supplies both the panel and the keyboard layout they switch between.
 * show fills the panel from a PromoCard and wires three buttons to PromotedItemManager; cancel and
 * close call hide, while the yes button leaves the panel showing.
 */
package com.example.android.softkeyboard.Keyboard;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.example.android.softkeyboard.Helpers.PromotedItemManager;
import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.SoftKeyboard;
import com.example.android.softkeyboard.models.PromoCard;

public class ThemePreview {

    /**
     * Null until attach runs; every other method dereferences it.
     */
    private RelativeLayout panel;
    private SoftKeyboard keyboard;
    private LinearLayout keyboardLayout;

    public ThemePreview(SoftKeyboard keyboard)
    {
        this.keyboard = keyboard;
    }

    public void attach(FrameLayout view, LinearLayout layout)
    {
        this.panel = (RelativeLayout) view.findViewById(R.id.theme_preview);
        this.keyboardLayout = layout;
    }

    public void show(final PromoCard promo)
    {

        // The key area is hidden first so the promo panel takes its place on screen.
        keyboardLayout.setVisibility(View.GONE);

        ImageView image = (ImageView) panel.findViewById(R.id.image);
        Glide.with(keyboard).load(promo.getLogoUrl()).into(image);

        // The font is applied only to the two buttons, not to the title.
        Typeface font = ResourcesCompat.getFont(keyboard, R.font.ptsans_regular);

        TextView title = (TextView) panel.findViewById(R.id.title);
        title.setText(promo.getTitle());

        Button yes = (Button) panel.findViewById(R.id.btn_yes);
        yes.setText(promo.getPositiveText());
        yes.setTypeface(font);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order on yes: log the click, record the promo as dismissed, then open it; hide
                // is not called here.
                PromotedItemManager.getInstance(keyboard).logYesClicked(promo);
                PromotedItemManager.getInstance(keyboard).markDismissed(promo);
                PromotedItemManager.getInstance(keyboard).openPromotedItem(promo);
            }
        });

        Button cancel = (Button) panel.findViewById(R.id.not_now_btn);
        cancel.setText(promo.getNegativeText());
        cancel.setTypeface(font);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromotedItemManager.getInstance(keyboard).logNoClicked(promo);
                PromotedItemManager.getInstance(keyboard).markDismissed(promo);
                hide();
            }
        });

        View closeButton = panel.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only logs; unlike yes and cancel it does not mark the promo dismissed.
                PromotedItemManager.getInstance(keyboard).logCloseClicked(promo);
                hide();
            }
        });

        panel.setVisibility(View.VISIBLE);
        keyboard.hideCandidates();

    }

    public void hide()
    {
        // Reverses show: candidates are refreshed, the panel is hidden, the key area is shown
        // again, and then the candidate bar is shown.
        keyboard.updateCandidates();
        panel.setVisibility(View.GONE);
        keyboardLayout.setVisibility(View.VISIBLE);
        keyboard.showCandidates();
    }

    public void showImage(String url)
    {
        // Swaps only the image and leaves the title and button handlers as show set them.
        ImageView image = (ImageView) panel.findViewById(R.id.image);
        Glide.with(keyboard).load(url).into(image);
    }

}
