/*
 * One-method interface through which a panel asks its owner to end its input; SoftKeyboard
 * implements it.
 */
package com.example.android.softkeyboard.Keyboard;

public interface InputFinisher {
    void finishInput();
}
