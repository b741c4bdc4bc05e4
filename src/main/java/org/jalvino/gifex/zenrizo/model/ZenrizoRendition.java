/*
 * Gson model for one Zenrizo rendition's url, width and height, plus an int size that
 * ZenrizoRepository stores as the frame count. Fields absent from the JSON leave the url null and
 * the ints at 0.
 */
package org.jalvino.gifex.zenrizo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZenrizoRendition {
    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("width")
    @Expose
    private int width;

    @SerializedName("height")
    @Expose
    private int height;

    @SerializedName("size")
    @Expose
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
