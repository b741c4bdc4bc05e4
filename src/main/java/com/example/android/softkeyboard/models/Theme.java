/*
 * Describes a keyboard theme by name, light, dark and accent colors, and optional tags. It offers
 * name variants for display and dark mode, and search matching on the name or a tag.
 */
package com.example.android.softkeyboard.models;

import android.os.Build;

import java.util.List;

public class Theme {
    private String name;
    private int lightColor, darkColor, accentColor;
    private List<String> tags;

    public String getName() {
        return name;
    }
    public String getName(boolean forDarkMode) {
        // Dark mode uses the bordered variant, so "ocean" becomes "ocean-bordered".
        return forDarkMode? getBorderedName(): name;
    }

    public String getDisplayName(){
        // Upper-cases only the first character, so "ocean" becomes "Ocean"; an empty name throws
        // StringIndexOutOfBoundsException.
        return name.substring(0,1).toUpperCase() + name.substring(1);
    }
    private boolean hasTag(String tag){
        return tags != null && tags.contains(tag);
    }

    public String getBorderedName() {
        return name + "-bordered";
    }


    public Theme(String name, int lightColor, List<String> tags, int darkColor, int accentColor) {
        this.name = name;
        this.lightColor = lightColor;
        this.tags = tags;
        this.darkColor = darkColor;
        this.accentColor = accentColor;
    }

    public boolean matches(String query){
        // Both tests are exact and case-sensitive: the query must equal the name or one whole tag.
        return name.equals(query) || hasTag(query);
    }

    // The dark color is only used from Lollipop on.
    public int getColor(boolean needsDark) {
        if (needsDark) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP? darkColor: lightColor;
        }
        return lightColor;
    }

    public int getAccentColor() {
        return accentColor;
    }
}
