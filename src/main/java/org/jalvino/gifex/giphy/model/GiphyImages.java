/*
 * Gson model holding a Giphy result's fixed_height_downsampled rendition, which is the only
 * rendition GiphyRepository converts; the field stays null when the JSON lacks it.
 */
package org.jalvino.gifex.giphy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiphyImages {
    @Expose
    @SerializedName("fixed_height_downsampled")
    private GiphyRendition fixedHeightDownsampled;

    public GiphyRendition getFixedHeightDownsampled() {
        return fixedHeightDownsampled;
    }
}
