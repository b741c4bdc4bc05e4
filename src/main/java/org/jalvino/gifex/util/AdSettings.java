/*
 * Process-wide static holder: the id must be set before any ad row loads, and until then the
 * getter returns null.
 */
package org.jalvino.gifex.util;

/**
 * The native ad unit the GIF gallery's ad rows load from.
 */
public class AdSettings {
  private static String nativeAdUnitId;

  public static void setNativeAdUnitId(String nativeAdUnitId) {
    AdSettings.nativeAdUnitId = nativeAdUnitId;
  }

  public static String getNativeAdUnitId() {
    return nativeAdUnitId;
  }
}
