// Stand-in for the open-source Android keyboard's DictionaryCollection: here one word list with each word's count.
package com.AOSP;

import java.util.Map;

public class DictionaryCollection {

    final Map<String, Integer> counts;

    DictionaryCollection(Map<String, Integer> counts) {
        this.counts = counts;
    }
}
