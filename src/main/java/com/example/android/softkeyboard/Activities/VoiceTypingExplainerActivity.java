/*
 * Reuses the screen of KeyboardExplainerActivity and fills it with voice typing text: after the
 * parent's onCreate, the title and three step TextViews get the voice strings.
 */
package com.example.android.softkeyboard.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.example.android.softkeyboard.R;

/**
 * The voice-typing steps, on the explainer's screen with its way back.
 */
public class VoiceTypingExplainerActivity extends KeyboardExplainerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The TextViews below are looked up in the parent's layout, so super.onCreate must run
        // before them.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.explain_title)).setText(R.string.voice_typing_title);
        ((TextView) findViewById(R.id.step1)).setText(R.string.voice_step1);
        ((TextView) findViewById(R.id.step2)).setText(R.string.voice_step2);
        ((TextView) findViewById(R.id.step3)).setText(R.string.voice_step3);
    }
}
