/*
 * Implements the keyboard input method. onCreate loads the word list and starts an ad load,
 * onCreateInputView builds the view tree, and onStartInputView resets state for each editor. onKey
 * builds the current word in composing as composing text and commits it on space, enter and other
 * symbols. Each key then calls updateCandidates, and the WordSuggester's answers arrive in
 * onSuggestionsReady, which fills the strip. The suggestions list and the revertFrom/revertTo pair
 * link that flow to auto-replace on space and to the undo of a replacement on delete.
 */
package com.example.android.softkeyboard;

import android.content.Intent;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.example.android.softkeyboard.Activities.HomeActivity;
import com.example.android.softkeyboard.Helpers.AnalyticsHelper;
import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Helpers.FeedbackManager;
import com.example.android.softkeyboard.Helpers.ImeOptionsHelper;
import com.example.android.softkeyboard.Helpers.InterstitialAdManager;
import com.example.android.softkeyboard.Helpers.LaunchCounter;
import com.example.android.softkeyboard.Helpers.PromotedItemManager;
import com.example.android.softkeyboard.Keyboard.InputFinisher;
import com.example.android.softkeyboard.Keyboard.ThemePreview;
import com.example.android.softkeyboard.Keyboard.WordSuggester;
import com.example.android.softkeyboard.models.PromoCard;
import com.example.android.softkeyboard.models.WordSuggestion;
import com.zenrizo.EmojiListAdapter;
import com.zenrizo.GifInputHelper;
import com.zenrizo.GifSelection;
import com.zenrizo.MediaPanel;
import com.zenrizo.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The input method: a KeyboardView on SoftKeyboardLayout under a suggestion strip, with the promo,
 * media and voice panels over it.
 */
public class SoftKeyboard extends InputMethodService implements InputFinisher, KeyboardView.OnKeyboardActionListener,
        WordSuggester.SuggestionCallback, MediaPanel.ItemSelectionListener, EmojiListAdapter.OnEmojiSelectedListener {

    public enum ShiftState { LOWER, UPPER_FIRST, UPPER_ALL }

    /**
     * Package-private, so other classes in this package can reach these views.
     */
    KeyboardView keyboardView;
    LinearLayout candidates;
    private LinearLayout keyboardLayout;
    private MediaPanel mediaPanel;
    private View voicePanel;
    private VoiceInput voiceInput;
    private ThemePreview themePreview;
    private SoftKeyboardLayout letters, symbols;
    private WordSuggester suggester;
    private AppSettings settings;
    /**
     * Holds the first word of each line of the asset. Space looks up the typed word in lower case,
     * so only entries stored in that case can match.
     */
    private final Set<String> dictionary = new HashSet<>();
    /**
     * The word being typed, mirrored in the editor as composing text; every commit path empties
     * it.
     */
    private final StringBuilder composing = new StringBuilder();
    /**
     * Shift cycles through LOWER, UPPER_FIRST and UPPER_ALL; UPPER_FIRST drops back to LOWER after
     * one letter.
     */
    private ShiftState shiftState = ShiftState.LOWER;
    /**
     * The last list from the suggester; its index 1 is the entry that auto-replace on space
     * checks.
     */
    private ArrayList<WordSuggestion> suggestions = new ArrayList<>();
    // The word auto-replace changed and what it became, until the next key.
    private String revertFrom, revertTo;

    @Override
    public void onCreate() {
        super.onCreate();
        settings = AppSettings.getInstance(this);
        suggester = new WordSuggester(this, this);
        // try-with-resources closes the reader. A read error is logged and leaves whatever lines
        // were read, possibly none, so auto-replace then treats every word as unknown.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("dictionary/en_words.txt")))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Example: the line "hello 123" stores "hello"; anything after the first space is
                // dropped.
                dictionary.add(line.split(" ")[0]);
            }
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
        Bundle extras = new Bundle();
        // The extra is added only when shouldUseNonPersonalAds() is true; otherwise loadAd gets an
        // empty bundle.
        if (settings.shouldUseNonPersonalAds()) {
            extras.putString("npa", "1");
        }
        InterstitialAdManager.getInstance(this).loadAd(extras);
    }

    @Override
    public View onCreateInputView() {
        // Inflated with no parent; the returned root becomes the input view.
        FrameLayout root = (FrameLayout) getLayoutInflater().inflate(R.layout.input_view, null);
        keyboardLayout = root.findViewById(R.id.keyboard_layout);
        candidates = root.findViewById(R.id.candidates);
        keyboardView = root.findViewById(R.id.keyboard_view);
        keyboardView.setOnKeyboardActionListener(this);
        letters = new SoftKeyboardLayout(this, R.xml.qwerty);
        symbols = new SoftKeyboardLayout(this, R.xml.symbols);
        // Both layouts get the same set of enter key icons, so updateEnterKeyIcon can choose one
        // on either of them.
        for (SoftKeyboardLayout layout : new SoftKeyboardLayout[]{letters, symbols}) {
            layout.setDefaultIcon(getDrawable(R.drawable.key_enter));
            layout.setGoIcon(getDrawable(R.drawable.key_go));
            layout.setSearchIcon(getDrawable(R.drawable.key_search));
            layout.setSendIcon(getDrawable(R.drawable.key_send));
            layout.setNextIcon(getDrawable(R.drawable.key_next));
        }
        mediaPanel = (MediaPanel) getLayoutInflater().inflate(R.layout.media_panel, root, false);
        mediaPanel.setEmojiListener(this);
        mediaPanel.setItemSelectionListener(this);
        // The keyboard tab of the media panel goes back to the keys through the same finishInput
        // that onStartInputView uses.
        mediaPanel.findViewById(R.id.keyboard_tab).setOnClickListener(v -> finishInput());
        voicePanel = getLayoutInflater().inflate(R.layout.voice_panel, root, false);
        voiceInput = new VoiceInput(this, voicePanel);
        // Added after the inflated content, so these panels draw on top of the keyboard in the
        // FrameLayout; finishInput hides them until they are opened.
        root.addView(mediaPanel);
        root.addView(voicePanel);
        themePreview = new ThemePreview(this);
        // The later calls to themePreview.show and hide depend on this attach.
        themePreview.attach(root, keyboardLayout);
        return root;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // The composing word and the revert pair from the last field must not carry over into the
        // new one.
        composing.setLength(0);
        revertFrom = null;
        // Closes any open media or voice panel, so every field starts on the keys with the strip
        // showing.
        finishInput();
        themePreview.hide();
        // Both layouts get the new field's imeOptions, because the user may switch to symbols
        // before pressing enter.
        letters.updateEnterKeyIcon(getResources(), info.imeOptions);
        symbols.updateEnterKeyIcon(getResources(), info.imeOptions);
        keyboardView.setKeyboard(letters);
        setShiftState(ShiftState.LOWER);
        // The theme resource is a string parsed as a color; a string Color.parseColor cannot read
        // throws IllegalArgumentException here.
        keyboardLayout.setBackgroundColor(Color.parseColor(getString(settings.getThemeResource())));
        LaunchCounter.getInstance(this).increment();
        // A promo card may be picked for this field; only a non-null one is shown and logged.
        PromoCard promo = PromotedItemManager.getInstance(this).pickPromotedItem(info);
        if (promo != null) {
            themePreview.show(promo);
            PromotedItemManager.getInstance(this).logItemShown(promo);
        }
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // Only the local word is dropped here.
        composing.setLength(0);
        // The interstitial is launched only when settings allow it and an ad has already loaded.
        if (settings.shouldShowAd() && InterstitialAdManager.getInstance(this).isAdLoaded()) {
            InterstitialAdManager.getInstance(this).launchInterstitialActivity(this);
        }
    }

    @Override
    public void onPress(int primaryCode) {
        // Sound and vibration each follow their own switch and level from settings, and fire on
        // press.
        if (settings.isSound()) {
            FeedbackManager.getInstance(this).playKeySound(settings.getSoundLevel(), primaryCode);
        }
        if (settings.isVibrate()) {
            FeedbackManager.getInstance(this).vibrate(settings.getVibrateLevel());
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // The revert pair is read and cleared at once, so the undo is offered only to the key
        // right after the replacing space; a space may set it again below.
        String from = revertFrom, to = revertTo;
        revertFrom = null;
        switch (primaryCode) {
            case SoftKeyboardLayout.KEYCODE_DELETE:
                // Delete works in this order: trim the composing word; otherwise, right after an
                // auto-replace with revert on, restore the original word; otherwise delete one
                // character before the cursor.
                if (composing.length() > 0) {
                    composing.setLength(composing.length() - 1);
                    ic.setComposingText(composing, 1);
                } else if (from != null && settings.isRevertWord()) {
                    // Example: "teh" was replaced by "the" plus a space, so 3+1=4 characters ("the
                    // ") are deleted and "teh " is committed.
                    ic.deleteSurroundingText(to.length() + 1, 0);
                    ic.commitText(from + " ", 1);
                } else {
                    ic.deleteSurroundingText(1, 0);
                }
                updateCandidates();
                break;
            case SoftKeyboardLayout.KEYCODE_SHIFT:
                // Example: LOWER (0) plus 1 gives UPPER_FIRST, and UPPER_ALL (2) plus 1 wraps
                // modulo 3 to LOWER.
                setShiftState(ShiftState.values()[(shiftState.ordinal() + 1) % 3]);
                break;
            case SoftKeyboardLayout.KEYCODE_MODE_CHANGE:
                // Toggles by identity against the letters instance; shift is reset on every
                // switch.
                keyboardView.setKeyboard(keyboardView.getKeyboard() == letters ? symbols : letters);
                setShiftState(ShiftState.LOWER);
                break;
            // 32 is the space character code.
            case 32:
                String typed = composing.toString();
                // Auto-replace needs all of these: the setting on, a non-empty word, the
                // lower-cased word not in the dictionary, and a second suggestion whose full word
                // equals what was typed. The word then becomes that suggestion's prediction, and
                // the pair is kept for undo.
                if (settings.isAutoReplace() && !typed.isEmpty() && !dictionary.contains(typed.toLowerCase())
                        && suggestions.size() > 1 && suggestions.get(1).getWordFull().equals(typed)) {
                    revertFrom = typed;
                    revertTo = suggestions.get(1).getPrediction();
                    replaceComposing(revertTo);
                }
                // The word is committed before the space, so the space lands after it and not
                // inside the composing region.
                commitComposing(ic);
                ic.commitText(" ", 1);
                updateCandidates();
                break;
            // 10 is the newline character code, sent by the enter key.
            case 10:
                commitComposing(ic);
                EditorInfo info = getCurrentInputEditorInfo();
                int action = ImeOptionsHelper.getImeActionId(info);
                // When the helper returns 256, the field's own info.actionId is performed. Any
                // other action above IME_ACTION_NONE is performed directly, and anything else
                // inserts a newline.
                if (action == 256) {
                    ic.performEditorAction(info.actionId);
                } else if (action > EditorInfo.IME_ACTION_NONE) {
                    ic.performEditorAction(action);
                } else {
                    ic.commitText("\n", 1);
                }
                updateCandidates();
                break;
            case -101:
                // With false the switch may go to other input methods, not only this one's
                // subtypes.
                switchToNextInputMethod(false);
                break;
            case -102:
                // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK;
                // referring_screen is set to 1.
                startActivity(new Intent(this, HomeActivity.class).putExtra("referring_screen", 1)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case -103:
                // The typed word is committed before the voice panel covers the keys; INVISIBLE
                // keeps the keyboard's layout space, so the panel keeps the same height.
                commitComposing(ic);
                voiceInput.show();
                voicePanel.setVisibility(View.VISIBLE);
                keyboardLayout.setVisibility(View.INVISIBLE);
                break;
            case -104:
                // Unlike voice, no commit happens here; the composing word stays until an emoji or
                // another key commits it.
                mediaPanel.show();
                keyboardLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                // Letters extend the word; any other character commits the word and is then
                // inserted on its own.
                if (Character.isLetter(primaryCode)) {
                    // Example: 'a' under UPPER_FIRST becomes 'A' and shift returns to LOWER, while
                    // under UPPER_ALL shift stays.
                    composing.append((char) (shiftState == ShiftState.LOWER ? primaryCode : Character.toUpperCase(primaryCode)));
                    ic.setComposingText(composing, 1);
                    if (shiftState == ShiftState.UPPER_FIRST) {
                        setShiftState(ShiftState.LOWER);
                    }
                } else {
                    commitComposing(ic);
                    ic.commitText(String.valueOf((char) primaryCode), 1);
                }
                updateCandidates();
        }
    }

    /**
     * Every shift change goes through here so shiftState and the view's shifted display stay in
     * step.
     */
    private void setShiftState(ShiftState state) {
        shiftState = state;
        // The view knows only shifted or not, so UPPER_FIRST and UPPER_ALL look the same.
        keyboardView.setShifted(state != ShiftState.LOWER);
    }

    public CharSequence getTextBeforeCursor() {
        // Reads just the one character before the cursor, with no styling flags.
        return getCurrentInputConnection().getTextBeforeCursor(1, 0);
    }

    /**
     * Used by auto-replace and pickSuggestion; the local buffer and the editor's composing text
     * change together.
     */
    public void replaceComposing(String text) {
        composing.setLength(0);
        composing.append(text);
        getCurrentInputConnection().setComposingText(text, 1);
    }

    public void commitComposing(InputConnection ic) {
        // The editor keeps the text as it stands; only the local buffer is emptied.
        ic.finishComposingText();
        composing.setLength(0);
    }

    public void hideCandidates() {
        candidates.setVisibility(View.GONE);
    }

    public void showCandidates() {
        candidates.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the dictionary for the composing word; the strip is emptied when there is none or smart
     * prediction is off.
     */
    public void updateCandidates() {
        // Any earlier fetch is cancelled first, since the word it was for has changed.
        suggester.cancelSuggestions();
        if (settings.isSmartPrediction() && composing.length() > 0) {
            suggester.fetchSuggestions(composing.toString());
        } else {
            // An empty list empties the strip and suggestions by the same path, so the next space
            // cannot auto-replace.
            onSuggestionsReady(new ArrayList<>());
        }
    }

    @Override
    public void onSuggestionsCancelled() {
    }

    @Override
    public void onSuggestionsReady(ArrayList<WordSuggestion> list) {
        suggestions = list;
        candidates.removeAllViews();
        // At most three cells; zero width with weight 1 makes them share the strip equally.
        for (int i = 0; i < list.size() && i < 3; i++) {
            final int position = i;
            TextView view = new TextView(this);
            view.setText(list.get(i).getPrediction());
            view.setTextColor(Color.WHITE);
            view.setTextSize(18);
            view.setGravity(Gravity.CENTER);
            // The position is copied to a final local for the lambda and indexes suggestions at
            // click time.
            view.setOnClickListener(v -> pickSuggestion(position));
            candidates.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void pickSuggestion(int position) {
        InputConnection ic = getCurrentInputConnection();
        // The chosen prediction replaces the word and is committed; with insert-space on, a space
        // follows it.
        replaceComposing(suggestions.get(position).getPrediction());
        commitComposing(ic);
        if (settings.isInsertSpace()) {
            ic.commitText(" ", 1);
        }
        AnalyticsHelper.getInstance(this).logPredictionEvent(true, false, position);
        updateCandidates();
    }

    /** Back to the keys from the voice or media panel. */
    @Override
    public void finishInput() {
        // This also runs at the start of every field, so no panel stays open into a new one.
        voicePanel.setVisibility(View.GONE);
        mediaPanel.setVisibility(View.GONE);
        keyboardLayout.setVisibility(View.VISIBLE);
        showCandidates();
    }

    @Override
    public void onEmojiSelected(String code) {
        InputConnection ic = getCurrentInputConnection();
        // The pending word is committed first so the emoji lands after it.
        commitComposing(ic);
        ic.commitText(code, 1);
    }

    /** Downloads the GIF off the main thread, then commits it where the editor takes image/gif. */
    @Override
    public void onItemSelected(GifSelection selection) {
        Handler main = new Handler(Looper.getMainLooper());
        // The network call cannot run on the main thread, so the download and the file write run
        // on a new thread, and the result reaches the editor through main.post.
        new Thread(() -> {
            // Every selection writes the same cache file name, so each download overwrites the
            // last.
            File file = Utils.getCacheFile(this, "download.gif");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(selection.url).build()).execute();
                 OutputStream out = new FileOutputStream(file)) {
                out.write(response.body().bytes());
            } catch (Exception e) {
                Crashlytics.logException(e);
                // On any failure the error is logged and nothing is committed.
                return;
            }
            main.post(() -> {
                // The connection and editor are read when the post runs, so the GIF goes into
                // whichever field is active when the download ends.
                InputConnection ic = getCurrentInputConnection();
                EditorInfo info = getCurrentInputEditorInfo();
                // If the editor does not take image/gif, the file is downloaded but nothing is
                // inserted or logged.
                if (GifInputHelper.supportsMimeType(this, info, "image/gif", ic, getCurrentInputBinding())) {
                    GifInputHelper.commitGifFile(this, ic, info, "image/gif", file, "gif_" + selection.position + ".gif");
                    AnalyticsHelper.getInstance(this).logGifSent(selection, true, info.packageName);
                }
            });
        }).start();
    }

    /**
     * The remaining listener callbacks have empty bodies.
     */
    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
