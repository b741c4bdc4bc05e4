// Stand-in for androidx.emoji's EmojiCompat, which no registry here serves: no emoji font is ever loaded here,
// so the load state is LOAD_STATE_FAILED and no glyph is known.
package androidx.emoji.text;

public class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;
    private static final EmojiCompat instance = new EmojiCompat();

    /**
     * The real get throws before EmojiCompat.init has run; this one never does.
     */
    public static EmojiCompat get() {
        return instance;
    }

    public int getLoadState() {
        return LOAD_STATE_FAILED;
    }

    public boolean hasEmojiGlyph(CharSequence sequence) {
        return false;
    }
}
