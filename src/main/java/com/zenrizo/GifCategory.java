/*
 * An immutable pair of a GIF category's display name and its kind; only the name can be read back.
 */
package com.zenrizo;

public class GifCategory {
    private String name;
    private CategoryType type;

    public GifCategory(String name, CategoryType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public enum CategoryType {
        RECENTS,
        NORMAL,
        TRENDING
    }
}
