// Stand-in for the open-source Android keyboard's Suggest: the typed word first, then completions and corrections of it.
package com.AOSP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Suggest {

    private static final int MAX_SUGGESTIONS = 18;
    // Costs in the units of the score, the natural log of a word's count: a slip to a neighbouring key costs less
    // than any other substitution, insertion, deletion or swap of two letters. At most two such edits are corrected.
    private static final double NEAR_KEY_COST = 2;
    private static final double EDIT_COST = 4;
    private static final double MAX_DISTANCE = 2 * EDIT_COST;

    private final DictionaryFacilitatorImpl facilitator;

    public Suggest(DictionaryFacilitatorImpl facilitator) {
        this.facilitator = facilitator;
    }

    /**
     * A word starting with the typed one (the typed word too, when listed) scores its log count; any other word
     * scores its log count less its distance from the typed word, and only within MAX_DISTANCE. Best score first.
     * With no bigram data, the previous words, settings, input style and sequence number change nothing.
     */
    public void getSuggestedWords(WordComposer wordComposer, NgramContext ngramContext, ProximityInfo proximityInfo,
            SettingsValuesForSuggestion settings, boolean isCorrectionEnabled, int inputStyle, int sequenceNumber,
            OnGetSuggestedWordsCallback callback) {
        String typed = wordComposer.getTypedWord().toLowerCase();
        final Map<String, Double> scores = new HashMap<>();
        for (Map.Entry<String, Integer> entry : facilitator.mDictionaryGroup.mMainDict.counts.entrySet()) {
            String word = entry.getKey();
            double distance = word.startsWith(typed) ? 0 : distance(wordComposer, typed, word, proximityInfo);
            if (distance <= MAX_DISTANCE) {
                scores.put(word, Math.log(entry.getValue()) - distance);
            }
        }
        List<String> ranked = new ArrayList<>(scores.keySet());
        ranked.sort((a, b) -> Double.compare(scores.get(b), scores.get(a)));
        List<String> words = new ArrayList<>();
        words.add(wordComposer.getTypedWord());
        words.addAll(ranked.subList(0, Math.min(MAX_SUGGESTIONS, ranked.size())));
        callback.onGetSuggestedWords(new SuggestedWords(words));
    }

    /** Edit distance where each typed letter is compared by its touch point, so a near key is a cheaper slip. */
    private static double distance(WordComposer wordComposer, String typed, String word, ProximityInfo proximityInfo) {
        double[][] d = new double[typed.length() + 1][word.length() + 1];
        for (int i = 0; i <= typed.length(); i++) {
            for (int j = 0; j <= word.length(); j++) {
                if (i == 0 || j == 0) {
                    d[i][j] = (i + j) * EDIT_COST;
                    continue;
                }
                int[] point = wordComposer.getPoint(i - 1);
                char c = word.charAt(j - 1);
                double substitution = typed.charAt(i - 1) == c ? 0
                        : point != null && proximityInfo.isNear(point[0], point[1], c) ? NEAR_KEY_COST : EDIT_COST;
                d[i][j] = Math.min(d[i - 1][j - 1] + substitution, Math.min(d[i - 1][j], d[i][j - 1]) + EDIT_COST);
                if (i > 1 && j > 1 && typed.charAt(i - 1) == word.charAt(j - 2) && typed.charAt(i - 2) == c) {
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + EDIT_COST);
                }
            }
        }
        return d[typed.length()][word.length()];
    }

    public interface OnGetSuggestedWordsCallback {
        void onGetSuggestedWords(SuggestedWords suggestedWords);
    }
}
