/*
 * Runs voice typing in the keyboard's voice panel by wrapping SpeechRecognizer: partial results go
 * into the editor as composing text, and the final text is committed. startVoiceInput either shows
 * a permission prompt or starts listening. Recognizer callbacks update the status line and the
 * composing text only while listening is true. commitResult, called from onResults or a tap on the
 * mic, commits the text, and reset returns everything to idle. The mic's click listener switches
 * between idleClickListener and listeningClickListener to move between these states. show() is the
 * entry point when the panel opens; it also picks native ads or remove-ads views from remote
 * config.
 */
package com.example.android.softkeyboard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.crashlytics.android.Crashlytics;
import com.example.android.softkeyboard.Helpers.AnalyticsHelper;
import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Keyboard.InputFinisher;
import com.example.android.softkeyboard.ads.NativeAdLoader;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jalvino.gifex.ads.NativeAdBinder;

public class VoiceInput implements RecognitionListener {
    SoftKeyboard softKeyboard;
    /**
     * The same object as softKeyboard, held as an InputFinisher; reset calls finishInput on it.
     */
    InputFinisher keyboardCloser;
    private AppSettings settings;

    private View rootView;
    private Intent recognizerIntent;
    private SpeechRecognizer speechRecognizer;

    private ImageView micIcon;
    private LottieAnimationView micAnimation;
    private TextView statusText;
    private LinearLayout statusLayout;
    private RelativeLayout voiceLayout;
    private View voiceView;
    private View permissionView;

    /**
     * Keys are treated as regular expressions, because applyReplacements passes them to
     * replaceAll.
     */
    private HashMap<String, String> replacements;

    /**
     * Set when speech begins; commitResult measures the session length from it for analytics.
     */
    private long startTime;

    /**
     * True from startVoiceInput until reset or showError. While false, result callbacks are
     * ignored and commitResult does nothing.
     */
    private boolean listening;
    String recognizedText;
    /**
     * When true, recognized text gets a single space in front so it does not run into the text
     * before the cursor.
     */
    private boolean hasLeadingSpace;

    private View.OnClickListener listeningClickListener;
    private View.OnClickListener idleClickListener;

    public VoiceInput(SoftKeyboard softKeyboard, View voicePanel) {
        this.softKeyboard = softKeyboard;
        keyboardCloser = softKeyboard;
        settings = AppSettings.getInstance(softKeyboard);
        rootView = voicePanel;
        micIcon = voicePanel.findViewById(R.id.mic_icon);
        micAnimation = voicePanel.findViewById(R.id.mic_animation);
        statusText = voicePanel.findViewById(R.id.status_text);
        statusLayout = voicePanel.findViewById(R.id.status_layout);
        voiceLayout = voicePanel.findViewById(R.id.voice_layout);
        voiceView = voicePanel.findViewById(R.id.voice_view);
        permissionView = voicePanel.findViewById(R.id.permission_view);
        replacements = new HashMap<>();
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(softKeyboard);
        speechRecognizer.setRecognitionListener(this);
        idleClickListener = v -> startVoiceInput();
        // A tap while listening stops the session and keeps what was heard so far.
        listeningClickListener = v -> commitResult();
    }

    /**
     * Non-empty text marks voice use as completed, handles the share animation and logs the
     * duration. Example: start 1000 ms, end 4500 ms gives 3500, which is logged. The text, even
     * when empty, then replaces the composing text and is committed, and reset cancels the
     * recognizer so no further callbacks change it.
     */
    private void commitResult() {
        if (listening) {
            InputConnection inputConnection = softKeyboard.getCurrentInputConnection();
            if (!TextUtils.isEmpty(recognizedText)) {
                LottieAnimationView voiceShareShow = rootView.findViewById(R.id.anim_voice_share);

                settings.markVoiceCompleted();

                // The animation plays until the user has shared; whether the view shows at all is
                // decided separately by shouldShowVoiceShare.
                if (!settings.isVoiceShared()) {
                    voiceShareShow.playAnimation();
                }
                voiceShareShow.setVisibility(settings.shouldShowVoiceShare() ? View.VISIBLE : View.GONE);

                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                // Only durations above 0 and below 300000 ms (five minutes) are logged. A
                // startTime still at 0 gives a huge duration that the upper bound drops.
                if (duration < 300000 && duration > 0) {
                    AnalyticsHelper.getInstance(softKeyboard).logLongEvent("voice_complete", duration);
                }
            }
            softKeyboard.replaceComposing(recognizedText);
            softKeyboard.commitComposing(inputConnection);
            reset();
        }
    }

    private void setupAds(View rootView) {
        // Native ads appear only when the remote flag is on, the user is not Manglish and an ad is
        // already loaded; otherwise the ad remover is shown instead.
        if (FirebaseRemoteConfig.getInstance().getBoolean("show_voice_native_ads")
                && !AppSettings.getInstance(softKeyboard).isManglish()
                && NativeAdLoader.getInstance(softKeyboard).isAdLoaded()) {
            NativeAdBinder primaryParams = new NativeAdBinder.Builder().setView(rootView.findViewById(R.id.nativeAdContainer))
                    .setPlacementId(R.id.admob_placement_id)
                    .setIconId(R.id.native_ad_icon)
                    .setTitleId(R.id.native_ad_title)
                    .setBodyId(R.id.native_ad_val_prop)
                    .setMediaId(R.id.native_ad_media)
                    .build();

            NativeAdBinder secondaryParams = new NativeAdBinder.Builder()
                    .setView(rootView.findViewById(R.id.nativeAdContainer2))
                    .build();

            NativeAdLoader.getInstance(softKeyboard).showAds(primaryParams, secondaryParams);
            rootView.findViewById(R.id.native_ads_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ad_remover).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.native_ads_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.ad_remover).setVisibility(View.VISIBLE);
        }

        // This second remover is only ever made visible here, never hidden.
        if (FirebaseRemoteConfig.getInstance().getBoolean("show_voice_remove_ads")) {
            rootView.findViewById(R.id.ad_remover_2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * true swaps the voice view for the permission view; false swaps back.
     */
    private void showPermissionView(boolean asked) {
        permissionView.setVisibility(asked ? View.VISIBLE : View.GONE);
        voiceView.setVisibility(asked ? View.GONE : View.VISIBLE);
    }

    public void startVoiceInput() {
        // Without RECORD_AUDIO, the panel shows the permission view and its button runs
        // Permissions.check. A grant does not start listening; the toast tells the user to tap the
        // mic. A denial shows the permission message through showError.
        if (ContextCompat.checkSelfPermission(softKeyboard, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            showPermissionView(true);

            View requestButton = permissionView.findViewById(R.id.buttonOpenWebsite);
            requestButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Permissions.Options options = new Permissions.Options()
                            .setRationaleDialogTitle("Info")
                            .sendDontAskAgainToSettings(true)
                            .setSettingsDialogTitle("Warning");

                    AnalyticsHelper.getInstance(softKeyboard).logSimpleEvent("voice_permission_asked");
                    Permissions.check(softKeyboard,  new String[] {Manifest.permission.RECORD_AUDIO}, null, options, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            showPermissionView(false);
                            settings.setMicHighlighted(true);
                            AnalyticsHelper.getInstance(softKeyboard).logSimpleEvent("voice_permission_granted");
                            Toast.makeText(softKeyboard, "Success! Click on the mic icon to use voice typing", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            showError(softKeyboard.getString(R.string.permission_msg));
                            AnalyticsHelper.getInstance(softKeyboard).logSimpleEvent("voice_permission_denied");
                        }
                    });
                }
            });
        } else {
            showPermissionView(false);
            CharSequence text = softKeyboard.getTextBeforeCursor();
            // The first character of the returned text decides the leading space. Example: "hello"
            // starts with 'h', so results get a " " prefix; null, empty or text starting with a
            // space gives none.
            hasLeadingSpace = text != null && text.length() > 0 && text.charAt(0) != ' ';
            listening = true;
            recognizedText = "";
            // The icon and the animation both get the listening listener, so a tap on either
            // commits what was heard.
            micIcon.setOnClickListener(listeningClickListener);
            micAnimation.playAnimation();
            micAnimation.setVisibility(View.VISIBLE);
            micAnimation.setOnClickListener(listeningClickListener);
            micIcon.setVisibility(View.INVISIBLE);

            setStatus(softKeyboard.getString(R.string.voice_status_starting));

            AnalyticsHelper.getInstance(softKeyboard).logSimpleEvent("voice_starting");

            // startListening can throw when no recognition service is present. The exception is
            // then reported, a toast appears and reset returns to idle; otherwise the screen stays
            // on until reset or onError.
            try {
                speechRecognizer.startListening(recognizerIntent);
                voiceLayout.setKeepScreenOn(true);
            } catch (Exception err) {
                Crashlytics.logException(err);
                Toast.makeText(softKeyboard, "Voice typing is not installed in this device", Toast.LENGTH_SHORT).show();
                reset();
            }
        }
    }

    private void showError(String errorMsg) {
        // Putting back the idle listener and clearing listening means later results are ignored
        // and the next tap starts a new session. The mic animation is not touched here, so onError
        // calls resetMicView itself.
        micIcon.setOnClickListener(idleClickListener);
        micIcon.setImageResource(R.drawable.ic_keyboard_voice_red_500_48dp);
        statusText.setText(errorMsg);
        listening = false;
    }

    @Override
    public void onBeginningOfSpeech() {
        startTime = System.currentTimeMillis();
        AnalyticsHelper.getInstance(softKeyboard).logSimpleEvent("voice_listening");
        Log.i("VoiceInputScreen", "onBeginningOfSpeech");
        if (listening) {
            setStatus(softKeyboard.getString(R.string.listening));
        }
    }

    private void setStatus(String status) {
        // Color and icon are always reset, which undoes the red icon from showError.
        statusText.setTextColor(Color.BLACK);
        statusText.setText(status);
        micIcon.setImageResource(R.drawable.ic_keyboard_voice_green_500_48dp);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.i("VoiceInputScreen", "onBufferReceived: " + buffer);
    }

    @Override
    public void onEndOfSpeech() {
        Log.i("VoiceInputScreen", "onEndOfSpeech");
        setStatus(softKeyboard.getString(R.string.voice_processing));
    }

    /**
     * The numeric code is logged as the variant label. What was heard so far is committed, and only
     * the mic view is reset, not the whole panel, so the error text stays visible.
     */
    @Override
    public void onError(int error) {
        String errorMessage = errorMessage(error);
        AnalyticsHelper.getInstance(softKeyboard).logItemVariant("voice_error", Integer.toString(error));
        Log.d("VoiceInputScreen", "FAILED " + errorMessage);
        // Commits whatever partial text was composed before the failure.
        if (listening) softKeyboard.commitComposing(softKeyboard.getCurrentInputConnection());
        showError(errorMessage);
        resetMicView();
        voiceLayout.setKeepScreenOn(false);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Log.i("VoiceInputScreen", "onEvent");
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        Log.i("VoiceInputScreen", "onPartialResults");
        if (!listening) {
            return;
        }

        // Takes the top hypothesis under the recognizer's results key. Example: with
        // hasLeadingSpace true and "hello" heard, the composing text becomes " hello". A bare " "
        // from an empty hypothesis is not written.
        String text = applyReplacements(bundle.getStringArrayList("results_recognition").get(0));
        recognizedText = (hasLeadingSpace ? " " : "") + text;

        InputConnection inputConnection = softKeyboard.getCurrentInputConnection();
        if (!recognizedText.equals(" ")) {
            softKeyboard.replaceComposing(recognizedText);
            inputConnection.setComposingText(recognizedText, 1);
        }
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        Log.i("VoiceInputScreen", "onReadyForSpeech");
        AnalyticsHelper.getInstance(softKeyboard).logSimpleEvent("voice_ready_for_speech");
        if (listening) {
            setStatus(softKeyboard.getString(R.string.voice_ready_for_speech));
        }
    }

    @Override
    public void onResults(Bundle bundle) {
        Log.i("VoiceInputScreen", "onResults");
        if (!listening) {
            return;
        }
        ArrayList<String> results = bundle.getStringArrayList("results_recognition");
        // Same prefix rule as the partial results, then commitResult commits the text and resets.
        recognizedText = (hasLeadingSpace ? " " : "") + applyReplacements(results.get(0));

        Log.i("VoiceInputScreen", "Speech text : " + results.get(0));

        commitResult();
    }

    private void resetMicView() {
        micAnimation.setVisibility(View.INVISIBLE);
        micIcon.setVisibility(View.VISIBLE);
        micAnimation.setProgress(0.0f);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        Log.i("VoiceInputScreen", "onRmsChanged: " + rmsdB);
    }

    private String errorMessage(int error) {
        // Maps SpeechRecognizer error codes to short status messages; any unlisted code falls
        // through to a generic retry message.
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                return "Error recording";
            case SpeechRecognizer.ERROR_CLIENT:
                return "An error occurred";
            case SpeechRecognizer.ERROR_NETWORK:
                return "Check network connection";
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Slow internet";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "Could not hear you";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return softKeyboard.getString(R.string.voice_no_match);
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "Try again";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "Insufficient permissions";
            case SpeechRecognizer.ERROR_SERVER:
                return "Check internet connection";
            default:
                return "Please try again";
        }
    }

    public void show() {
        // Reset first cancels any earlier session and finishes pending input; listening then
        // starts right away, with no tap needed.
        reset();
        setupAds(voiceLayout);

        softKeyboard.hideCandidates();
        statusLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.VISIBLE);
        startVoiceInput();
    }

    public void reset() {
        // Runs finishInput, then cancels the recognizer so no late callbacks arrive. The icon goes
        // back to the idle listener; the animation keeps the listening listener but is hidden by
        // resetMicView.
        if (keyboardCloser != null) {
            keyboardCloser.finishInput();
        }
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }
        listening = false;
        recognizedText = "";
        micIcon.setOnClickListener(idleClickListener);
        setStatus(softKeyboard.getString(R.string.tap_microphone_status));
        resetMicView();
        voiceLayout.setKeepScreenOn(false);
    }

    /**
     * null passes through unchanged. Entries are applied in HashMap order, which is unspecified,
     * so overlapping patterns have no fixed order.
     */
    private String applyReplacements(String text) {
        if (text == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            text = text.replaceAll(entry.getKey(), entry.getValue());
        }
        return text;
    }
}
