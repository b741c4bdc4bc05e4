// Stand-in for the open-source Android keyboard's SuggestedWords: the typed word, then the suggestions, best first.
package com.AOSP;

import java.util.List;

public class SuggestedWords {

    private final List<String> words;

    SuggestedWords(List<String> words) {
        this.words = words;
    }

    public int size() {
        return words.size();
    }

    public String getWord(int index) {
        return words.get(index);
    }
}
