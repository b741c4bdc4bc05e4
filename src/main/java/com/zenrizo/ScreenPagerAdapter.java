/*
 * Lets a ViewPager show plain views. instantiateItem adds the view that createPage builds to the
 * container and returns that same view as the page's key. isViewFromObject then matches that key
 * by identity, and destroyItem removes it.
 */
package com.zenrizo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter whose pages are plain views built by createPage.
 */
public abstract class ScreenPagerAdapter extends PagerAdapter {
    protected final Context context;

    public ScreenPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The adapter adds and removes the view itself, so createPage must return a view with no
     * parent, or addView throws.
     */
    public abstract View createPage(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = createPage(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as gone, so it runs destroyItem and then
        // instantiateItem for each one.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
