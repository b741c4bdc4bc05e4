/*
 * Builds a WordSuggester on the test application, waits for its dictionary to load on another
 * thread, and checks the ranked list it returns for a typed word. The typed word comes first,
 * followed by corrections and completions ordered by frequency and key nearness, in the typed
 * word's capitalisation. suggest bridges the async callback by polling and idling the main looper.
 */
package com.example.android.softkeyboard.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.android.softkeyboard.models.WordSuggestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordSuggesterTest {

    private WordSuggester suggester;
    private ArrayList<WordSuggestion> ready;

    @Before
    public void loadDictionary() throws InterruptedException {
        // The callback only stores each delivered list in the ready field. Cancellations are
        // ignored, which leaves ready null and makes suggest wait out its full loop.
        suggester = new WordSuggester(RuntimeEnvironment.getApplication(), new WordSuggester.SuggestionCallback() {
            @Override
            public void onSuggestionsCancelled() {
            }

            @Override
            public void onSuggestionsReady(ArrayList<WordSuggestion> suggestions) {
                ready = suggestions;
            }
        });
        // The private ready flag is read reflectively. The loop waits up to 3000 passes of 10 ms,
        // about 30 seconds, and then moves on even if loading has not finished.
        for (int i = 0; i < 3000 && !(Boolean) ReflectionHelpers.getField(suggester, "ready"); i++) {
            Thread.sleep(10);
        }
    }

    private List<String> suggest(String word) throws InterruptedException {
        // Cleared first so a list from an earlier call cannot pass for this one.
        ready = null;
        suggester.fetchSuggestions(word);
        for (int i = 0; i < 3000 && ready == null; i++) {
            Thread.sleep(10);
            // Idling runs callbacks posted to the main looper, which is where onSuggestionsReady
            // is expected to arrive.
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> words = new ArrayList<>();
        // If no list arrived in time, ready is still null and this loop throws, failing the test.
        for (WordSuggestion suggestion : ready) {
            words.add(suggestion.getPrediction());
        }
        return words;
    }

    @Test
    public void misspeltWordGetsCorrectionAfterTypedWord() throws InterruptedException {
        // Index 0 is the typed word itself, even when it is misspelt, and the correction follows
        // at index 1.
        assertEquals(Arrays.asList("teh", "the"), suggest("teh").subList(0, 2));
    }

    @Test
    public void prefixGetsCompletionsByFrequency() throws InterruptedException {
        // After the typed hel, the completions must come in the order help, hello, hell, ranked by
        // how frequent each word is.
        assertEquals(Arrays.asList("hel", "help", "hello", "hell"), suggest("hel").subList(0, 4));
    }

    @Test
    public void suggestionsTakeTypedWordsCase() throws InterruptedException {
        assertEquals(Arrays.asList("Hel", "Help", "Hello"), suggest("Hel").subList(0, 3));
        // An all-caps word gives all-caps suggestions, while a leading capital only capitalises
        // the first letter.
        assertEquals(Arrays.asList("HEL", "HELP"), suggest("HEL").subList(0, 2));
    }

    @Test
    public void loneIIsCapitalised() throws InterruptedException {
        assertEquals("I", suggest("u").get(1));
    }

    @Test
    public void neighbouringKeySlipOutranksMoreFrequentWord() throws InterruptedException {
        // i touches o, so "git" is nearer "got" than the more frequent "get"; a is near neither.
        List<String> git = suggest("git");
        assertTrue(git.indexOf("got") < git.indexOf("get"));
        List<String> gat = suggest("gat");
        // With a, key nearness favours neither word, so frequency decides and get leads.
        assertTrue(gat.indexOf("get") < gat.indexOf("got"));
    }
}
