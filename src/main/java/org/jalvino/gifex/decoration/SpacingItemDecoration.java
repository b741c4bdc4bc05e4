/*
 * Gives every RecyclerView item a left inset of spacing pixels; only the left side is set.
 */
package org.jalvino.gifex.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration{
  private int spacing;
  private int spanCount;
  private int orientation=-1;

  public SpacingItemDecoration(int spacing, int spanCount) {
    this.spacing = spacing;
    this.spanCount = spanCount;
  }

  public SpacingItemDecoration(int spacing) {
    // A single-argument decoration uses a span count of 1.
    this(spacing, 1);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.left = spacing ;
  }
}
