/*
 * Works out which editor action the keyboard's enter key should perform, based on the target
 * field's EditorInfo.
 */
package com.example.android.softkeyboard.Helpers;

import android.view.inputmethod.EditorInfo;

public class ImeOptionsHelper {
    public static int getImeActionId(EditorInfo editorInfo) {

        if ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            return EditorInfo.IME_ACTION_NONE;
        } else if (editorInfo.actionLabel != null) {
            // The editor supplies its own action label
            return 256;
        } else {
            // Keeps only the action bits of imeOptions, dropping the flag bits.
            return editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
        }

    }

}
