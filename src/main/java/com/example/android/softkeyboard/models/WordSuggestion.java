/*
 * Holds one word suggestion, built in code or parsed by Gson, with its source type, the typed
 * word, a full form of that word, and the predicted text.
 */
package com.example.android.softkeyboard.models;

import com.google.gson.annotations.SerializedName;

public class WordSuggestion {

    public SuggestionType getType() {
        return type;
    }

    public enum SuggestionType {
        LOCAL,
        ONLINE,
        OFFLINE,
        ENGLISH_DICTIONARY,
    }

    @SerializedName("type")
    private SuggestionType type;
    /**
     * Gson reads either "wordEn" or "word_en" from the JSON, and likewise for wordFull below.
     */
    @SerializedName(value = "wordEn", alternate = "word_en")
    private String word;
    @SerializedName(value = "wordEnFull", alternate = "word_en_full")
    private String wordFull;
    @SerializedName("prediction")
    private String prediction;

    public String getWordFull() {
        return wordFull;
    }

    public WordSuggestion(SuggestionType type, String wordEn, String prediction) {
        // With no separate full form, wordEn is used as both the word and wordFull.
        this(type, wordEn, wordEn, prediction);
    }

    public WordSuggestion(SuggestionType type, String wordEn, String wordEnFull, String prediction) {
        this.type = type;
        word = wordEn;
        wordFull = wordEnFull;
        this.prediction = prediction;
    }

    public String getPrediction() {
        return prediction;
    }
}
