/*
 * Receives the speech recognizer's language-details result and tells the listener whether the
 * configured language is in the supported-language list. When it is not, the listener gets false
 * and, unless the settings flag is already set, one exception is logged to Crashlytics and the
 * flag is set, so later failures skip the log.
 */
package com.example.android.softkeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import com.crashlytics.android.Crashlytics;
import com.example.android.softkeyboard.Helpers.AppSettings;

public class LanguageSupportReceiver extends BroadcastReceiver {

    private String language;
    private LanguageSupportListener listener;

    public LanguageSupportReceiver(LanguageSupportListener listener, String language) {
        this.listener = listener;
        this.language = language;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passing true makes an empty bundle when no extras were set, so the lookups below never
        // see null and a missing list counts as unsupported.
        Bundle results = getResultExtras(true);
        if (results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)
                && results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES) != null
                && results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)
                          .contains(language)) {
            listener.onSupportChecked(true);
        } else {
            listener.onSupportChecked(false);
            if (!AppSettings.getInstance(context).isVoiceNotSupported()) {
                // Report the unsupported language to Crashlytics only once
                Crashlytics.logException(new Throwable("VoiceNotSupported"));
                AppSettings.getInstance(context).setVoiceNotSupported(true);
            }
        }
    }

    public interface LanguageSupportListener {
        public void onSupportChecked(boolean isSupported);
    }
}
