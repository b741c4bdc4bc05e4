/*
 * Immutable holder that is built through its Builder. The setters chain by returning the builder,
 * and build copies the builder's current values, so one builder can produce several binders.
 */
package org.jalvino.gifex.ads;

import android.view.View;

/**
 * The view a native ad is shown in and the ids of its parts; an id never set stays -1.
 */
public class NativeAdBinder {
  private final View view;
  private final int placementId, iconId, titleId, bodyId, mediaId;

  /**
   * Copies each value, so later setter calls on the builder don't change a binder that was already
   * built.
   */
  private NativeAdBinder(Builder builder) {
    view = builder.view;
    placementId = builder.placementId;
    iconId = builder.iconId;
    titleId = builder.titleId;
    bodyId = builder.bodyId;
    mediaId = builder.mediaId;
  }

  public View getView() {
    return view;
  }

  public static class Builder {
    private View view;
    /**
     * -1 marks an id that was never set.
     */
    private int placementId = -1, iconId = -1, titleId = -1, bodyId = -1, mediaId = -1;

    /**
     * view stays null unless set, and getView returns it as is.
     */
    public Builder setView(View view) {
      this.view = view;
      return this;
    }

    public Builder setPlacementId(int placementId) {
      this.placementId = placementId;
      return this;
    }

    public Builder setIconId(int iconId) {
      this.iconId = iconId;
      return this;
    }

    public Builder setTitleId(int titleId) {
      this.titleId = titleId;
      return this;
    }

    public Builder setBodyId(int bodyId) {
      this.bodyId = bodyId;
      return this;
    }

    public Builder setMediaId(int mediaId) {
      this.mediaId = mediaId;
      return this;
    }

    public NativeAdBinder build() {
      return new NativeAdBinder(this);
    }
  }
}
