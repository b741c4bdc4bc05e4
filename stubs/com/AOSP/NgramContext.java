// Stand-in for the open-source Android keyboard's NgramContext: the previous words; only "no previous word" is used.
package com.AOSP;

public class NgramContext {

    public static final NgramContext EMPTY_PREV_WORDS_INFO = new NgramContext();
}
