/*
 * Bundles an ad view with the ids of its child views, normally made through the nested Builder.
 * Any id not given to the Builder stays -1 and the view stays null. Params built through the
 * Builder always carry -1 for iconId, since the Builder has no setter for it. The adapter sets
 * only the view and the image, text and action ids before handing the params to AdLoader.
 */
package org.jalvino.gifex.model;

import android.view.View;

public class GifViewParams {
  private View view;
  private int headlineId, imageId, textId, iconId, bodyId, actionId, priceId;

  /**
   * The argument order puts imageId before headlineId, and build() follows the same order, so a
   * call that swaps them would mix up the two ids.
   */
  public GifViewParams(View view, int imageId, int headlineId, int textId, int iconId, int bodyId,
                       int actionId, int priceId) {
    this.view = view;
    this.imageId = imageId;
    this.headlineId = headlineId;
    this.textId = textId;
    this.iconId = iconId;
    this.bodyId = bodyId;
    this.actionId = actionId;
    this.priceId = priceId;
  }

  public View getView() {
    return view;
  }

  public int getImageId() {
    return imageId;
  }

  public int getTextId() {
    return textId;
  }

  public int getActionId() {
    return actionId;
  }

  public int getHeadlineId() {
    return headlineId;
  }

  public int getBodyId() {
    return bodyId;
  }

  public int getPriceId() {
    return priceId;
  }

  public static class Builder {
    private View view = null;
    /**
     * -1 marks an id the caller did not set.
     */
    private int headlineId = -1, imageId = -1, textId = -1, iconId = -1, bodyId = -1, actionId = -1, priceId = -1;

    public Builder setView(View view) {
      this.view = view;
      return this;
    }

    public Builder setHeadlineId(int headlineId) {
      this.headlineId = headlineId;
      return this;
    }

    public Builder setImageId(int imageId) {
      this.imageId = imageId;
      return this;
    }

    public Builder setTextId(int textId) {
      this.textId = textId;
      return this;
    }

    public Builder setBodyId(int bodyId) {
      this.bodyId = bodyId;
      return this;
    }

    public Builder setActionId(int actionId) {
      this.actionId = actionId;
      return this;
    }

    public Builder setPriceId(int priceId) {
      this.priceId = priceId;
      return this;
    }

    public GifViewParams build() {
      return new GifViewParams(view, imageId, headlineId, textId, iconId, bodyId, actionId, priceId);
    }
  }
}
