/*
 * Gson model for a Giphy reply's data array.
 */
package org.jalvino.gifex.giphy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GiphyResponse {

    @Expose
    @SerializedName("data")
    private ArrayList<GiphyGif> data;

    public ArrayList<GiphyGif> getData() {
        return data;
    }

    public void setData(ArrayList<GiphyGif> data) {
        this.data = data;
    }

    /**
     * True only for a non-null list with at least one element; the keyword search filter relies on
     * this to drop empty replies.
     */
    public boolean hasData() {
        return data != null && !data.isEmpty();
    }
}
