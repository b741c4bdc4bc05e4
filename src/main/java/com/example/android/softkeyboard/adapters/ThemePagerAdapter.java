/*
 * Maps pager positions to fragments and titles: position 0 yields HomeCardsFragment and "Home",
 * and any other position yields SettingsFragment and "Settings". getCount fixes the pager at two
 * pages.
 */
package com.example.android.softkeyboard.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.android.softkeyboard.cards.HomeCardsFragment;
import com.example.android.softkeyboard.cards.SettingsFragment;

/**
 * HomeActivity's two tabs: Home (the cards) and Settings.
 */
public class ThemePagerAdapter extends FragmentPagerAdapter {
    public ThemePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a new fragment on each call; FragmentPagerAdapter asks only when it has no
        // fragment for that position yet.
        return position == 0 ? new HomeCardsFragment() : new SettingsFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Home" : "Settings";
    }
}
