/*
 * Supplies the pages behind EmojiScreen's category icons. Each page is a grid of emojis taken from
 * a string-array resource, or from FrecencyStore for page 0. Before a page is built, its emoji
 * list is filtered through EmojiSupportChecker, which drops codes the device can't draw. The
 * listener set through setListener is handed to each page's EmojiListAdapter when that page is
 * created, so pages built before setListener is called keep the old value.
 */
package com.zenrizo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.example.android.softkeyboard.stickers.FrecencyStore;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerAdapter extends ScreenPagerAdapter {
    private EmojiListAdapter.OnEmojiSelectedListener listener;
    private EmojiSupportChecker checker;
    private AutofitRecyclerView recyclerView;

    public EmojiPagerAdapter(Context context) {
        super(context);
        checker = new EmojiSupportChecker();
    }

    @Override
    public int getCount() {
        // The page count is tied to the nine entries of EmojiScreen.iconResIds, so each page
        // matches one tab icon, and getCategoryEmojis handles positions 0 to 8.
        return EmojiScreen.iconResIds.length;
    }

    @Override
    public View createPage(int position) {
        // When nothing has been recorded yet, page 0 shows a placeholder layout instead of an
        // empty grid.
        if (position == 0 && FrecencyStore.getInstance(context).getTopKeys().size() == 0) {
            return LayoutInflater.from(context).inflate(R.layout.recently_used_emoji, null, false);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.emoji_category_layout, null, false);
            // This field is overwritten on every call, so it refers only to the most recently
            // created page.
            recyclerView = (AutofitRecyclerView) view;
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The emojis are decoded only for the support test, and the stored hex strings are
            // what the adapter receives.
            ArrayList<String> emojis = filterSupported(getCategoryEmojis(position));
            EmojiListAdapter categoryAdapter = new EmojiListAdapter(context, emojis, listener);
            recyclerView.setAdapter(categoryAdapter);
            return view;
        }
    }

    private ArrayList<String> filterSupported(String[] array) {
        final ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            if (checker.isSupported(HexEmojiDecoder.decodeHexSequence(array[i]))) {
                list.add(array[i]);
            }
        }
        return list;
    }

    public void setListener(EmojiListAdapter.OnEmojiSelectedListener listener) {
        this.listener = listener;
    }

    private String[] getCategoryEmojis(int position) {
        // This default is what gets returned for any position outside 0 to 8.
        String[] tempArray = context.getResources().getStringArray(R.array.A1);

        // The positions don't follow the array names in order: position 3 loads A8, 4 loads A3 and
        // 8 loads A4. Any reordering here must stay aligned with the icon order in
        // EmojiScreen.iconResIds.
        switch (position) {
            case 0:
                List<String> emojis = FrecencyStore.getInstance(context).getTopKeys();
                tempArray = new String[emojis.size()];
                emojis.toArray(tempArray);
                break;
            case 1:
                tempArray = context.getResources().getStringArray(R.array.A1);
                break;
            case 2:
                tempArray = context.getResources().getStringArray(R.array.A2);
                break;
            case 3:
                tempArray = context.getResources().getStringArray(R.array.A8);
                break;
            case 4:
                tempArray = context.getResources().getStringArray(R.array.A3);
                break;
            case 5:
                tempArray = context.getResources().getStringArray(R.array.A5);
                break;
            case 6:
                tempArray = context.getResources().getStringArray(R.array.A6);
                break;
            case 7:
                tempArray = context.getResources().getStringArray(R.array.A7);
                break;
            case 8:
                tempArray = context.getResources().getStringArray(R.array.A4);
                break;
        }

        return tempArray;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is just the page index as text, because the tabs are shown as icons in
        // EmojiScreen.
        return String.valueOf(position);
    }
}
