/*
 * Holds one promotional card parsed by Gson, with each field filled from the JSON key named in its
 * SerializedName annotation. Callers read the card through getters, use isShownIn to decide
 * whether it fits the app being typed in, and use isComplete to reject cards that lack required
 * fields.
 */
package com.example.android.softkeyboard.models;

import android.view.inputmethod.EditorInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PromoCard {
    @SerializedName("id")
    private String id;
    @SerializedName("tracking_id")
    private String trackingId;
    @SerializedName("logo_url")
    private String logoUrl;
    @SerializedName("animation_url")
    private String animationUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("positive_text")
    private String positiveText;
    @SerializedName("negative_text")
    private String negativeText;
    @SerializedName("url")
    private String url;
    @SerializedName("referrer")
    private String referrer;
    @SerializedName("package_name")
    private String packageName;
    /**
     * Boolean fields missing from the JSON stay false.
     */
    @SerializedName("direct_action")
    private boolean directAction;
    @SerializedName("show_to_premium_users")
    private boolean showToPremiumUsers;

    public String getActivityName() {
        return activityName;
    }

    public boolean hasActivityName(){
        return activityName != null;
    }

    @SerializedName("activity_name")
    private String activityName;

    public boolean isIconLoop() {
        return iconLoop;
    }

    @SerializedName("icon_loop")
    private boolean iconLoop;

    /**
     * && binds tighter than ||, so a null or empty show_in list means every app, and otherwise the
     * editor must be non-null and its packageName listed. For example, show_in ["com.a"] with
     * packageName "com.b" gives false, and a null EditorInfo gives false too.
     */
    public boolean isShownIn(EditorInfo in){
        return showIn == null || showIn.size() == 0 || in != null && showIn.contains(in.packageName);
    }

    @SerializedName("show_in")
    private ArrayList<String> showIn;

    public boolean isDirectAction() {
        return directAction;
    }

    public boolean isShowToPremiumUsers() {
        return showToPremiumUsers;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean hasPackageName(){
        return packageName != null;
    }

    public String getTrackingId() {
        return trackingId;
    }

    @Override
    public String toString() {
        return id;
    }

    /**
     * A card needs an id, at least one target (package name, url or activity name), and an
     * animation url, title, logo url, both button texts and a tracking id. referrer, the boolean
     * flags and show_in are not checked.
     */
    public boolean isComplete() {
        return ((toString() != null)
                && (hasPackageName() || getUrl() != null || hasActivityName())
                && getAnimationUrl() != null
                && getTitle() != null
                && getLogoUrl() != null
                && getPositiveText() != null
                && getNegativeText() != null
                && getTrackingId() != null);
    }
}
