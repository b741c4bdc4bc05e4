/*
 * The constructor starts a single ad request at once, with a listener that raises adLoaded when
 * the ad arrives. isAdLoaded reports that flag, and showAds makes both binders' views visible only
 * once the flag is set.
 */
package org.jalvino.gifex.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Loads one native ad from the given unit as soon as it is created; isAdLoaded turns true once the
 * ad has arrived.
 */
public class NativeAdManager {
  private boolean adLoaded;

  public NativeAdManager(Context context, String unitId, boolean testMode, String prefix) {
    new com.google.android.gms.ads.AdLoader.Builder(context, unitId)
            .withAdListener(new AdListener() {
              @Override
              public void onAdLoaded() {
                // Set only here and never reset, so after one successful load the flag stays true
                // for the life of this manager.
                adLoaded = true;
              }
            })
            .build()
            .loadAd(new AdRequest.Builder().build());
  }

  public boolean isAdLoaded() {
    return adLoaded;
  }

  /**
   * Shows both places once the ad has arrived; before that they stay as they are.
   */
  public void showAds(NativeAdBinder primary, NativeAdBinder secondary) {
    // An early call just returns without changing anything; nothing here shows the views on
    // arrival, so the caller has to call showAds again later.
    if (!adLoaded) return;
    primary.getView().setVisibility(View.VISIBLE);
    secondary.getView().setVisibility(View.VISIBLE);
  }
}
