/*
 * Holds the data list that ZenrizoResponseDeserializer fills by hand; because that deserializer is
 * registered for this type, the annotations here do not drive parsing.
 */
package org.jalvino.gifex.zenrizo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ZenrizoResponse {

    @SerializedName("data")
    @Expose
    private ArrayList<ZenrizoGif> data;

    public ArrayList<ZenrizoGif> getData() {
        return data;
    }

    public void setData(ArrayList<ZenrizoGif> data) {
        this.data = data;
    }

    /**
     * True only for a non-null list with at least one element; the keyword search filter drops
     * replies where this is false.
     */
    public boolean hasData() {
        return data != null && !data.isEmpty();
    }
}
