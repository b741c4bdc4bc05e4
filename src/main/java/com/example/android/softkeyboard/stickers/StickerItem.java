/*
 * Holds a sticker's name and id, which Gson maps from the JSON keys "name" and "id"; they are
 * exposed only through getters.
 */
package com.example.android.softkeyboard.stickers;

import com.google.gson.annotations.SerializedName;

public class StickerItem {

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;


    /* Methods */
    public String getName(){
        return this.name;
    }
    public String getId(){
        return this.id;
    }
}
