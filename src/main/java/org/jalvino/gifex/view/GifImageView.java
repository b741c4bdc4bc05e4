/*
 * ImageView that, once setSize gives it a GIF's pixel size, keeps its measured width and derives
 * its height from that aspect ratio, so rows in a staggered column vary in height. setGif clears
 * loaded and starts a Glide GIF load into the view. When Glide reports the resource ready, loaded
 * is set and the model is passed to the LoadStatusCallback, if one was set.
 */
package org.jalvino.gifex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * One GIF of the gallery, drawn at the width it is given and the height its GIF's aspect ratio
 * asks for. isLoaded turns true once Glide has shown the GIF.
 */
public class GifImageView extends ImageView {
  private int gifWidth, gifHeight;
  private boolean loaded;
  private LoadStatusCallback callback;

  public interface LoadStatusCallback {
    void onLoaded(String url);
  }

  public interface OnDisplayListener {
    void onDisplayed(View v, String url);
  }

  public GifImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setSize(int width, int height) {
    gifWidth = width;
    gifHeight = height;
    // Forces onMeasure to run again with the new ratio, even when the view's width hasn't changed.
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (gifWidth > 0 && gifHeight > 0) {
      // Integer math, multiplying first: a 300 px wide view for a 480x270 GIF gets 300*270/480 =
      // 168 px (168.75 floored). If either size is zero or unset, the default measure stands.
      setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * gifHeight / gifWidth);
    }
  }

  public void setCreativeLoadStatusCallBack(LoadStatusCallback callback) {
    this.callback = callback;
  }

  /**
   * Loads url with the drawable type shown meanwhile. A result with no separate url (Giphy's)
   * carries its GIF's address as its id, which is loaded instead.
   */
  public void setGif(String id, String url, int type) {
    // Cleared first so that a reused view reports not loaded while its new GIF is being fetched.
    loaded = false;
    Glide.with(getContext())
            .load(url != null ? url : id)
            .asGif()
            .placeholder(type)
            .listener(new RequestListener<String, GifDrawable>() {
              @Override
              public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false leaves Glide to run its own failure handling on the target.
                return false;
              }

              @Override
              public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target,
                                             boolean isFromMemoryCache, boolean isFirstResource) {
                loaded = true;
                // model is the string passed to load, so the callback receives url, or id when url
                // was null.
                if (callback != null) callback.onLoaded(model);
                // Returning false lets Glide still put the GIF into this view itself.
                return false;
              }
            })
            .into(this);
  }

  public boolean isLoaded() {
    return loaded;
  }
}
