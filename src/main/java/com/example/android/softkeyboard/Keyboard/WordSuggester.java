/*
 * Produces up to six English word suggestions for a typed word and hands them to a
 * SuggestionCallback. The constructor starts a background load of the main en-US dictionary, which
 * assigns suggest and proximityInfo and only then sets ready. fetchSuggestions starts a
 * SuggestTask per word when ready is true. The task feeds the word into a WordComposer, asks
 * Suggest for candidates, and formats them in onProgressUpdate, which runs on the main thread,
 * re-casing each one to match the top candidate. cancelSuggestions cancels the latest task, and
 * the callback then gets onSuggestionsCancelled instead of a result.
 */
package com.example.android.softkeyboard.Keyboard;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.AOSP.DictionaryCollection;
import com.AOSP.DictionaryFacilitatorImpl;
import com.AOSP.DictionaryFactory;
import com.AOSP.MetadataDbHelper;
import com.AOSP.NgramContext;
import com.AOSP.ProximityInfo;
import com.AOSP.SettingsValuesForSuggestion;
import com.AOSP.Suggest;
import com.AOSP.SuggestedWords;
import com.AOSP.WordComposer;
import com.example.android.softkeyboard.SoftKeyboard;
import com.example.android.softkeyboard.models.WordSuggestion;

import java.util.ArrayList;
import java.util.Locale;

public class WordSuggester {

    private ProximityInfo proximityInfo;
    private Context context;
    /**
     * Written by the background loader after suggest and proximityInfo are assigned, and checked
     * by fetchSuggestions before a task can use them.
     */
    private boolean ready;
    private SuggestionCallback callback;
    private Suggest suggest = null;
    /**
     * Holds only the most recently started task, so cancelSuggestions cannot reach earlier ones.
     */
    private SuggestTask task;

    public WordSuggester(Context context, SuggestionCallback callback) {
        this.proximityInfo = null;
        this.ready = false;
        this.callback = callback;
        this.context = context;
        loadDictionary();
    }

    private void loadDictionary() {
        // Below JELLY_BEAN_MR2 nothing is loaded, so ready stays false and every fetchSuggestions
        // call just retries this method without effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    MetadataDbHelper.getDb(context, context.getApplicationContext().getPackageName());
                    DictionaryFacilitatorImpl dictHelper = new DictionaryFacilitatorImpl();
                    DictionaryCollection col = DictionaryFactory.createMainDictionaryFromManager(context, new Locale("en","US"));
                    dictHelper.mDictionaryGroup.setMainDict(col);
                    suggest = new Suggest(dictHelper);
                    proximityInfo = new ProximityInfo();
                    ready = true;
                }
            });
        }
    }

    /**
     * When not ready, the word gets no suggestions at all and another load is started, so calls
     * made during loading can start overlapping loads.
     */
    public void fetchSuggestions(String word) {
        if(ready)
        {
            task = new SuggestTask();
            task.execute(word);
        }
        else {
            loadDictionary();
        }
    }

    public void cancelSuggestions()
    {
        if (task != null)
        {
            // With false a running doInBackground is not interrupted; once cancelled,
            // onProgressUpdate is not delivered and onCancelled runs instead.
            task.cancel(false);
        }
    }

    /**
     * Examples: "hello" and "" give LOWER, "H" gives UPPER_FIRST because the length check comes
     * before the all-caps check, "HELLO" gives UPPER_ALL, "Hello" gives UPPER_FIRST, and a mixed
     * "hELLo" falls through to LOWER.
     */
    private SoftKeyboard.ShiftState detectCaseMode(String word) {

        if (word.equals(word.toLowerCase()))
        {
            return SoftKeyboard.ShiftState.LOWER;
        }
        else if (word.length() == 1)
        {
            return SoftKeyboard.ShiftState.UPPER_FIRST;
        }
        else if (word.equals(word.toUpperCase()))
        {
            return SoftKeyboard.ShiftState.UPPER_ALL;
        }
        else if (word.substring(0,1).equals(word.substring(0,1).toUpperCase()) && word.substring(1).equals(word.substring(1).toLowerCase()))
        {
            return SoftKeyboard.ShiftState.UPPER_FIRST;
        }
        else
        {
            return SoftKeyboard.ShiftState.LOWER;
        }

    }

    private class SuggestTask extends AsyncTask<String, Integer, Void> {

        String typedWord;
        SuggestedWords suggestions;

        @Override
        protected Void doInBackground(String... strings) {
            WordComposer wc = new WordComposer();
            typedWord = strings[0];
            wc.setTypedWordCacheForTests(typedWord);
            String lowercaseTyped = typedWord.toLowerCase();
            // One input pointer per character, placed at that letter's key coordinates; lookups
            // use the lowercase form while the composer keeps the typed casing.
            for(int i=0;i<lowercaseTyped.length();i++)
            {
                wc.addInputPointer(i, proximityInfo.getXPos(lowercaseTyped.charAt(i)),proximityInfo.getYPos(lowercaseTyped.charAt(i)));
            }
            suggest.getSuggestedWords(wc, NgramContext.EMPTY_PREV_WORDS_INFO, proximityInfo.getNativeProximityInfo(), new SettingsValuesForSuggestion(true), true, 0,0, new Suggest.OnGetSuggestedWordsCallback() {
                @Override
                public void onGetSuggestedWords(SuggestedWords suggestedWords) {
                    suggestions = suggestedWords;
                    // publishProgress passes the result to onProgressUpdate so formatting and the
                    // callback run on the main thread.
                    publishProgress();
                }
            });

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            ArrayList<WordSuggestion> suggestions_list = new ArrayList<>();

            String typedWord_Original = null;

            if(suggestions.size() > 0)
            {
                // The case mode is taken from the top candidate, not from typedWord; if there are
                // no candidates the loop below never runs, so the null is never read.
                typedWord_Original = suggestions.getWord(0);
            }

            // At most six entries. Index 0 is kept as returned except for a lone "i"; later
            // entries are re-cased.
            for(int i=0;i<suggestions.size() && i < 6;i++) {

                String suggestion = suggestions.getWord(i);
                if(i>0)
                {

                    //SUGGEST IN SAME CASE

                    SoftKeyboard.ShiftState shiftState = detectCaseMode(typedWord_Original);

                    // Any shift state not listed leaves the suggestion as the dictionary returned
                    // it.
                    switch (shiftState)
                    {
                        case LOWER:
                            suggestion = suggestion.toLowerCase();
                            break;
                        case UPPER_FIRST:
                            suggestion = suggestion.toLowerCase();
                            // Example for UPPER_FIRST: "NEW york" becomes "new york" and then "New
                            // york".
                            suggestion = suggestion.substring(0,1).toUpperCase() + suggestion.substring(1);
                            break;
                        case UPPER_ALL:
                            suggestion = suggestion.toUpperCase();
                            break;
                    }

                    if(suggestion.contains("i"))
                    {
                        String[] sug_arr = suggestion.split(" ");

                        for(int ii=0;ii<sug_arr.length;ii++)
                        {
                            if(sug_arr[ii].startsWith("i\'"))
                            {
                                sug_arr[ii] = sug_arr[ii].substring(0,1).toUpperCase() + sug_arr[ii].substring(1);
                            }

                            if(sug_arr[ii].equals("i"))
                            {
                                sug_arr[ii] = sug_arr[ii].toUpperCase();
                            }
                        }

                        suggestion = TextUtils.join(" ", sug_arr);

                    }

                    // Compares the raw candidate with the top one ignoring case, so "Hello" after
                    // "hello" is dropped and the list can hold fewer than six entries.
                    if(!typedWord_Original.toLowerCase().equals(suggestions.getWord(i).toLowerCase())) {
                        suggestions_list.add(new WordSuggestion(WordSuggestion.SuggestionType.ENGLISH_DICTIONARY, typedWord, suggestion));
                    }
                }
                else
                {
                    // The first suggestion is kept as is, only a lone "i" is capitalised
                    if(suggestion.equals("i"))
                    {
                        suggestion = suggestion.toUpperCase();
                    }
                    suggestions_list.add(new WordSuggestion(WordSuggestion.SuggestionType.ENGLISH_DICTIONARY, typedWord, suggestion));
                }
            }

            // Called even when the list is empty.
            callback.onSuggestionsReady(suggestions_list);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            callback.onSuggestionsCancelled();
        }
    }

    /**
     * Implemented by the caller; which method runs depends on whether the task finished or was
     * cancelled.
     */
    public interface SuggestionCallback {
        void onSuggestionsCancelled();
        void onSuggestionsReady(ArrayList<WordSuggestion> suggestions);
    }

}
