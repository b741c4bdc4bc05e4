/*
 * Builds a Google Mobile Ads loader for whatever unit id AdSettings holds at call time and sends
 * one default ad request per load call. from returns a new instance each time.
 */
package org.jalvino.gifex.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import org.jalvino.gifex.model.GifViewParams;
import org.jalvino.gifex.util.AdSettings;

/**
 * Requests a native ad for one ad row of the gallery from the unit in AdSettings. The row's views
 * start hidden and stay so until an ad fills them.
 */
public class AdLoader {
  private final Context context;

  private AdLoader(Context context) {
    this.context = context;
  }

  public static AdLoader from(Context context) {
    return new AdLoader(context);
  }

  public void load(GifViewParams installParams, GifViewParams contentParams) {
    // AdSettings.setNativeAdUnitId must have been called before this, or the builder is given a
    // null unit id.
    new com.google.android.gms.ads.AdLoader.Builder(context, AdSettings.getNativeAdUnitId())
            .build()
            .loadAd(new AdRequest.Builder().build());
  }
}
