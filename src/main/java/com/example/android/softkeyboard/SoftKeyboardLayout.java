/*
 * Keyboard layout built from XML that uses its own key type and remembers the special keys as the
 * parser creates them, so callers can change their icons later. Key codes decide which field holds
 * each key. The icon setters store drawables that updateEnterKeyIcon later picks from, so they
 * should be called before it; otherwise the enter key may get a null icon.
 */
package com.example.android.softkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.example.android.softkeyboard.Helpers.AppSettings;

public class SoftKeyboardLayout extends Keyboard {

    private Key enterKey;
    private Key deleteKey;
    private Key optionsKey;
    private Key spaceKey;
    private Key shiftKey;
    private Key altModeKey;
    private Key modeKey;
    private Key altModeKeyPreview;
    private Key modeKeyPreview;

    private Drawable sendIcon;
    private Drawable nextIcon;
    private Drawable searchIcon;
    private Drawable goIcon;
    private Drawable defaultIcon;

    private AppSettings settings;
    private Context context;

    /**
     * Initialize the layout with the layout XML.
     * @param context the context to use
     * @param xmlLayoutResId the layout xml
     */
    public SoftKeyboardLayout(final Context context, final int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        this.context = context;
        this.settings = AppSettings.getInstance(context);
    }

    /**
     * Creates a TouchOffsetKey instead.
     * @param res resources
     * @param parent parent row
     * @param x position
     * @param y position
     * @param parser XML parser
     * @return TouchOffsetKey, remembering the special keys by their codes
     */
    @Override
    protected Key createKeyFromXml(final Resources res, final Row parent, final int x,
                                   final int y, final XmlResourceParser parser) {
        // The Keyboard constructor calls this for each key in the XML, so these fields are filled
        // during super(); they have no initializers, so the values survive. A code that appears
        // twice keeps the last key.
        final TouchOffsetKey key = new TouchOffsetKey(res, parent, x, y, parser);

        if (key.codes[0] == 10) {
            enterKey = key;
        } else if (key.codes[0] == KEYCODE_DELETE) {
            deleteKey = key;
        } else if (key.codes[0] == -102) {
            optionsKey = key;
        } else if (key.codes[0] == 32) {
            spaceKey = key;
        } else if (key.codes[0] == KEYCODE_MODE_CHANGE) {
            modeKey = key;
            // A second key is parsed from the same XML position as a preview copy; only the
            // returned key is added to the layout's rows.
            modeKeyPreview = new TouchOffsetKey(res, parent, x, y, parser);
        } else if (key.codes[0] == -101) {
            altModeKey = key;
            altModeKeyPreview = new TouchOffsetKey(res, parent, x, y, parser);
        } else if (key.codes[0] == KEYCODE_SHIFT) {
            shiftKey = key;
        }

        return key;
    }

    /**
     * Key whose touch test is shifted for the cancel key.
     */
    static class TouchOffsetKey extends Key {
        public TouchOffsetKey(final Resources res, final Row parent, final int x,
                              final int y, final XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        /**
         * Tests the cancel key as if the touch were 10 pixels higher.
         */
        @Override
        public boolean isInside(final int x, final int touchY) {
            // Testing touchY - 10 moves the cancel key's hit area 10 pixels down: a key spanning y
            // 100 to 150 accepts touches from 110 to 160.
            final int y = codes[0] == Keyboard.KEYCODE_CANCEL ? touchY - 10 : touchY;
            return super.isInside(x, y);
        }
    }

    /**
     * Updates the enter key icon based on the specified mode.
     * @param res resources
     * @param mode editor options; the action id and the no-enter-action flag are used
     */
    void updateEnterKeyIcon(final Resources res, final int mode) {
        if (enterKey == null) {
            return;
        }
        // The no-enter-action flag stays in the mask, so when it is set the value matches no
        // action case and the default icon is used; for example, IME_ACTION_SEND with that flag
        // falls to default.
        switch (mode & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
        case EditorInfo.IME_ACTION_GO:
            enterKey.iconPreview = null;
            enterKey.icon = goIcon;
            enterKey.label = null;
            break;
        // Search only swaps the icon, leaving any label and preview from an earlier call in place.
        case EditorInfo.IME_ACTION_SEARCH:
            enterKey.icon = searchIcon;
            break;
        case EditorInfo.IME_ACTION_SEND:
            enterKey.iconPreview = sendIcon;
            enterKey.icon = sendIcon;
            enterKey.label = null;
            break;
        case EditorInfo.IME_ACTION_NEXT:
            enterKey.iconPreview = null;
            enterKey.icon = nextIcon;
            enterKey.label = null;
            break;
        default:
            enterKey.icon = defaultIcon;
            enterKey.label = null;
            break;
        }
    }

    /**
     * Each key setter does nothing when the layout XML had no key with that code.
     */
    void setModeKeyIcon(final Drawable icon) {
        if (modeKey != null) {
            modeKey.icon = icon;
        }
    }

    void setSendIcon(final Drawable icon) {
        sendIcon = icon;
    }

    void setNextIcon(final Drawable icon) {
        nextIcon = icon;
    }

    void setSearchIcon(final Drawable icon) {
        searchIcon = icon;
    }

    void setGoIcon(final Drawable icon) {
        goIcon = icon;
    }

    void setDefaultIcon(final Drawable icon) {
        this.defaultIcon = icon;
        // Unlike the other enter icons, the default is applied at once, so the enter key shows it
        // before any updateEnterKeyIcon call.
        if (enterKey != null) {
            enterKey.icon = this.defaultIcon;
        }
    }

    void setDeleteKeyIcon(final Drawable icon) {
        if (deleteKey != null) {
            deleteKey.icon = icon;
        }
    }

    void setOptionsKeyIcon(final Drawable icon) {
        if (optionsKey != null) {
            optionsKey.icon = icon;
        }
    }

    void setSpaceKeyIcon(final Drawable icon) {
        if (spaceKey != null) {
            spaceKey.icon = icon;
        }
    }

    void setShiftKeyIcon(final Drawable icon) {
        if (shiftKey != null) {
            shiftKey.icon = icon;
        }
    }

    void setAltModeKeyIcon(final Drawable icon) {
        if (altModeKey != null) {
            altModeKey.icon = icon;
        }
    }
}
