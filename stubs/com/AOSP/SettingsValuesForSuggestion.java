// Stand-in for the open-source Android keyboard's SettingsValuesForSuggestion: settings handed to Suggest.
package com.AOSP;

public class SettingsValuesForSuggestion {

    // The word list marks no word as offensive, so there is nothing to block.
    public SettingsValuesForSuggestion(boolean blockPotentiallyOffensive) {
    }
}
