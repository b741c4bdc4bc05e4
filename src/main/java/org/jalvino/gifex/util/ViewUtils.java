/*
 * Checks whether the on-screen part of a view covers at least a given percentage of its full area.
 */
package org.jalvino.gifex.util;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {
  /**
   * True when at least minPercent of the view's area is on screen.
   */
  public static boolean isVisible(View view, int minPercent) {
    Rect visible = new Rect();
    if (!view.getGlobalVisibleRect(visible)) return false;
    long total = (long) view.getWidth() * view.getHeight();
    // Cross-multiplied in longs, so nothing is rounded: a 200x100 view with 200x50 showing passes
    // at 50 and fails at 51, and a view with zero area never passes.
    return total > 0 && (long) visible.width() * visible.height() * 100 >= total * minPercent;
  }
}
