/*
 * Gson model for one Giphy rendition's url, width, height and size. GiphyRepository copies the url
 * into the app Gif's id and the size into its frame count. Fields missing from the JSON leave the
 * url null and the ints at 0.
 */
package org.jalvino.gifex.giphy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiphyRendition {
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("width")
    private int width;

    @Expose
    @SerializedName("height")
    private int height;

    @Expose
    @SerializedName("size")
    private int size;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSize() {
        return size;
    }
}
