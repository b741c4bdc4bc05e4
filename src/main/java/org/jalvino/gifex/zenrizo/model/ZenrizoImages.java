/*
 * Gson model for four Zenrizo renditions: a full and a thumbnail form at fixed height and at
 * size_400. ZenrizoConfig.useFixedHeight picks the family, both in getPreferredRendition for the
 * full image and in ZenrizoRepository for the thumbnail. size400 is reached only through
 * getPreferredRendition.
 */
package org.jalvino.gifex.zenrizo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jalvino.gifex.zenrizo.config.ZenrizoConfig;

public class ZenrizoImages {

    @SerializedName("fixed_height_thumb")
    @Expose
    private ZenrizoRendition fixedHeightThumb;

    @SerializedName("size_400_thumb")
    @Expose
    private ZenrizoRendition size400Thumb;

    @SerializedName("fixed_height")
    @Expose
    private ZenrizoRendition fixedHeight;

    @SerializedName("size_400")
    @Expose
    private ZenrizoRendition size400;

    /**
     * Reads ZenrizoConfig.useFixedHeight on each call, so a config change affects later
     * conversions.
     */
    public ZenrizoRendition getPreferredRendition() {
        // With useFixedHeight false, which is its initial value, this returns size400.
        return ZenrizoConfig.useFixedHeight ? fixedHeight : size400;
    }

    public ZenrizoRendition getFixedHeight() {
        return fixedHeight;
    }

    public ZenrizoRendition getFixedHeightThumb() {
        return fixedHeightThumb;
    }

    public ZenrizoRendition getSize400Thumb() {
        return size400Thumb;
    }
}
