// Stand-in for the open-source Android keyboard's DictionaryFacilitatorImpl: holds the main dictionary Suggest reads.
package com.AOSP;

public class DictionaryFacilitatorImpl {

    public final DictionaryGroup mDictionaryGroup = new DictionaryGroup();

    public static class DictionaryGroup {

        DictionaryCollection mMainDict;

        public void setMainDict(DictionaryCollection mainDict) {
            mMainDict = mainDict;
        }
    }
}
