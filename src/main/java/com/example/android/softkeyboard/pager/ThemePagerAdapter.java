/*
 * Feeds the home screen pager: the number of pages comes from ProgressTracker.getStepCount, and
 * each page index is mapped through ProgressTracker.getStepId to the card fragment for that step.
 */
package com.example.android.softkeyboard.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.android.softkeyboard.Helpers.ProgressTracker;
import com.example.android.softkeyboard.cards.GifEmojiFragment;
import com.example.android.softkeyboard.cards.RateShareFragment;
import com.example.android.softkeyboard.cards.ThemesCardFragment;
import com.example.android.softkeyboard.cards.TryTypingFragment;
import com.example.android.softkeyboard.cards.VoiceTypingFragment;

public class ThemePagerAdapter extends FragmentPagerAdapter {

    public ThemePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Pages are ordered by ProgressTracker, not by position: step ids 0 to 4 choose theme, try
        // typing, voice typing, GIF/emoji and rate/share, and any other id also gives the
        // rate/share card.
        int step = ProgressTracker.getStepId(position);

        switch (step)
        {
            case 0:
                return new ThemesCardFragment();
            case 1:
                return new TryTypingFragment();
            case 2:
                return new VoiceTypingFragment();
            case 3:
                return new GifEmojiFragment();
            case 4:
                return new RateShareFragment();
            default:
                return new RateShareFragment();
        }

    }

    @Override
    public int getCount() {
        return ProgressTracker.getStepCount();
    }
}
