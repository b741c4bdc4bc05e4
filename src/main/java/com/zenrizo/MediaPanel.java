/*
 * Switches the keyboard's media panel between its emoji and GIF screens by toggling their
 * visibility, with the two tab views wired up once the layout is inflated. Listeners passed in go
 * straight to the screens, and emoji codes are decoded to text on the way. show makes the panel
 * visible, marks the sticker button as clicked in AppSettings, refreshes the emoji list and always
 * opens on the emoji screen.
 */
package com.zenrizo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android.softkeyboard.Helpers.AppSettings;

/**
 * The keyboard's media panel: an Emoji and a GIF tab over an EmojiScreen and a GifsScreen, one
 * shown at a time.
 */
public class MediaPanel extends LinearLayout {
    private EmojiScreen emojiScreen;
    private GifsScreen gifsScreen;

    public interface ItemSelectionListener {
        void onItemSelected(GifSelection selection);
    }

    public MediaPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The screen fields are looked up only here, after inflation, so both listener setters below
     * depend on this having run first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emojiScreen = findViewById(R.id.emoji_screen);
        gifsScreen = findViewById(R.id.gifs_screen);
        findViewById(R.id.emoji_tab).setOnClickListener(v -> showEmojis());
        findViewById(R.id.gif_tab).setOnClickListener(v -> showGifs());
    }

    public void setItemSelectionListener(ItemSelectionListener l) {
        gifsScreen.setOnZenrizoItemSelectionListener(l);
    }

    /**
     * The listener gets the emoji's text, decoded from the hex sequence the list holds.
     */
    public void setEmojiListener(EmojiListAdapter.OnEmojiSelectedListener l) {
        emojiScreen.setOnEmojiClickedListener(code -> l.onEmojiSelected(HexEmojiDecoder.decodeHexSequence(code)));
    }

    public void show() {
        setVisibility(View.VISIBLE);
        AppSettings.getInstance(getContext()).setStickerClicked(true);
        // Refreshed before switching, so the emoji screen is current when it becomes visible.
        emojiScreen.refresh();
        showEmojis();
    }

    public void showGifs() {
        emojiScreen.setVisibility(View.GONE);
        gifsScreen.setVisibility(View.VISIBLE);
        // Called on every switch to the GIF tab, not only the first one.
        gifsScreen.loadFirstCategory();
    }

    private void showEmojis() {
        gifsScreen.setVisibility(View.GONE);
        emojiScreen.setVisibility(View.VISIBLE);
    }
}
