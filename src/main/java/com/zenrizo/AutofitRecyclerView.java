/*
 * Reads the column width from the layout's android:columnWidth, falling back to 48dp, and after
 * every measure resets the grid manager's span count to how many such columns fit in the measured
 * width.
 */
package com.zenrizo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid RecyclerView that fits as many columns of android:columnWidth as its width allows.
 */
public class AutofitRecyclerView extends RecyclerView {
    private GridLayoutManager manager;
    private int columnWidth;

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
        // getDimensionPixelSize gives pixels, and the fallback goes through Utils.dpToPx: at xhdpi
        // (density 2) 48dp is 96 px.
        columnWidth = array.getDimensionPixelSize(0, Utils.dpToPx(context, 48));
        array.recycle();
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Integer division floors, so a 1000 px width with 96 px columns gives 10 spans; Math.max
        // keeps one span when the width is narrower than a column, as it is at 0 before layout.
        manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
    }
}
