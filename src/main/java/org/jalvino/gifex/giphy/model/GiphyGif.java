/*
 * Gson model for one Giphy result, of which only the exposed images object is read from the JSON.
 */
package org.jalvino.gifex.giphy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiphyGif {

    @Expose
    @SerializedName("images")
    private GiphyImages images;

    public GiphyImages getImages() {
        return images;
    }
}
