// Stand-in for the open-source Android keyboard's WordComposer: the typed word and the touch point of each letter.
package com.AOSP;

import java.util.HashMap;
import java.util.Map;

public class WordComposer {

    private String typedWord = "";
    private final Map<Integer, int[]> points = new HashMap<>();

    public void setTypedWordCacheForTests(String typedWord) {
        this.typedWord = typedWord;
    }

    public void addInputPointer(int index, int x, int y) {
        points.put(index, new int[] {x, y});
    }

    String getTypedWord() {
        return typedWord;
    }

    int[] getPoint(int index) {
        return points.get(index);
    }
}
