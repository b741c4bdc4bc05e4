/*
 * Plays key-click sounds and vibration for the keyboard through the system AudioManager and
 * Vibrator services. A single instance built from the application context holds both service
 * handles.
 */
package com.example.android.softkeyboard.Helpers;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Vibrator;

import com.crashlytics.android.Crashlytics;

/**
 * Takes care of vibrate and sound effects.
 */
public class FeedbackManager {
    private AudioManager audioManager;
    private Vibrator vibrator;
    private static FeedbackManager instance;

    public static FeedbackManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackManager(context.getApplicationContext());
        }
        return instance;
    }

    FeedbackManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Any exception from the vibrator is reported to Crashlytics and not rethrown, so a failed
     * vibration never interrupts typing.
     */
    public void vibrate(int duration) {
        try {
            vibrator.vibrate(duration);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void playKeySound(int soundLevel, int keyCode) {
        // The sound level is mapped onto the upper half of the volume range. A level of 40 gives
        // 40 / 2 + 50 = 70, which is passed as 0.7. A level of 0 still plays at 0.5.
        float volume = soundLevel / 2.0f + 50.0f;

        int audioEffect;

        // The key code selects the system effect: delete, newline (10), space (32), or the
        // standard click for any other key.
        switch (keyCode) {
            case Keyboard.KEYCODE_DELETE:
                audioEffect = AudioManager.FX_KEYPRESS_DELETE;
                break;
            case 10: // newline
                audioEffect = AudioManager.FX_KEYPRESS_RETURN;
                break;
            case 32:
                audioEffect = AudioManager.FX_KEYPRESS_SPACEBAR;
                break;
            default:
                audioEffect = AudioManager.FX_KEYPRESS_STANDARD;
        }

        audioManager.playSoundEffect(audioEffect, volume / 100.0f);
    }
}
