// Stand-in for androidx.emoji's EmojiTextView, which no registry here serves: a plain TextView, as no emoji font is
// loaded (see the stand-in EmojiCompat).
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {
    /**
     * This is the only constructor here; the real view has more.
     */
    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
