/*
 * Gson model for one Zenrizo result, of which only the exposed images object is read.
 */
package org.jalvino.gifex.zenrizo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZenrizoGif {
    @SerializedName("images")
    @Expose
    private ZenrizoImages images;

    public ZenrizoImages getImages() {
        return images;
    }
}
