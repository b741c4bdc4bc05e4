/*
 * Holds what was tapped in the GIF gallery: the GIF's id (passed in as url), the category name
 * used as the query, and the gallery position.
 */
package com.zenrizo;

public class GifSelection {
    public String url;
    public String query;
    public int position;

    public GifSelection(String url, String query, int position) {
        this.url = url;
        this.query = query;
        this.position = position;
    }
}
