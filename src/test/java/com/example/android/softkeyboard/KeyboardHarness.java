/*
 * Lets tests run SoftKeyboard without a system input manager. start builds the service through
 * Robolectric and calls InputMethodService's non-public setup steps reflectively. press and type
 * send key codes through the same listener a KeyboardView touch reaches. Each entry point ends by
 * idling the main looper, so posted work is finished before the test asserts.
 */
package com.example.android.softkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Starts SoftKeyboard for an EditText as the system does, and presses its keys. */
public class KeyboardHarness {

    /**
     * As the system does: onCreate, doStartInput with the EditText's connection, then showWindow, which
     * runs onCreateInputView and onStartInputView and lays the window out.
     */
    public static SoftKeyboard start(EditText editText) {
        // setupService runs onCreate only, so at this point the service has no input connection
        // and its window has no token.
        SoftKeyboard keyboard = Robolectric.setupService(SoftKeyboard.class);
        EditorInfo info = new EditorInfo();
        // The connection comes from the EditText itself, so committed text lands in its Editable,
        // and the call fills info with the editor's input type and IME options.
        InputConnection ic = editText.onCreateInputConnection(info);
        // The editor's package is filled in by hand, as the system would do, so the keyboard sees
        // the test app as the client.
        info.packageName = editText.getContext().getPackageName();
        // doStartInput is not public, hence the reflective call. The false argument marks a fresh
        // start rather than a restart.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, keyboard, "doStartInput",
                ClassParameter.from(InputConnection.class, ic),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        // The window is given a token before showWindow. A plain Binder is enough under
        // Robolectric.
        ReflectionHelpers.callInstanceMethod(keyboard.getWindow(), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        keyboard.showWindow(true);
        // Runs layout and any callbacks posted during showWindow before the keyboard is handed
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        return keyboard;
    }

    /** Presses one key through the KeyboardView's listener. */
    public static void press(SoftKeyboard keyboard, int code) {
        // getOnKeyboardActionListener is protected on KeyboardView, so it is called reflectively
        // on SoftKeyboard's keyboardView field.
        KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(
                KeyboardView.class, keyboard.keyboardView, "getOnKeyboardActionListener");
        // Same order as a real tap: press, then the key with the code as its only candidate, then
        // release.
        listener.onPress(code);
        listener.onKey(code, new int[]{code});
        listener.onRelease(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types each character as its key code (space 32, newline 10). */
    public static void type(SoftKeyboard keyboard, String text) {
        for (char c : text.toCharArray()) {
            // Each char widens to its UTF-16 value, so a sends 97 and a space sends 32.
            press(keyboard, c);
        }
    }
}
