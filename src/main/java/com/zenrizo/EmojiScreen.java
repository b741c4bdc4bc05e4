/*
 * Hosts the emoji panel: a ViewPager of emoji pages plus a row of category icons that is built in
 * code inside icons_container. The icons and the pages stay in step both ways. Tapping an icon
 * selects it and scrolls the pager, and swiping the pager selects the matching icon. All setup
 * runs in onFinishInflate, so the layout must supply view_pager and icons_container, and
 * setOnEmojiClickedListener needs the adapter that is created there. The starting page depends on
 * how many emojis FrecencyStore has recorded.
 */
package com.zenrizo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.stickers.FrecencyStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EmojiScreen extends LinearLayout {
    private Context context;
    private ViewPager viewPager;
    private EmojiPagerAdapter adapter;

    /**
     * Keyed by drawable resource id, so each entry in iconResIds must be a distinct id for every
     * icon to get its own entry.
     */
    private Map<Integer, ImageView> imageViews = new HashMap<>(iconResIds.length);
    /**
     * Filled in icon order, so the index of an id here equals the index of its page in the pager.
     */
    private ArrayList<Integer> iconIds = new ArrayList<>(iconResIds.length);
    /**
     * This order sets both the icon order and the page order, and it must match the position
     * mapping in EmojiPagerAdapter.getCategoryEmojis.
     */
    public static int[] iconResIds = new int[]{R.drawable.ic_clock, R.drawable.ic_smiley, R.drawable.ic_nature, R.drawable.ic_forks,
            R.drawable.ic_glob, R.drawable.ic_car, R.drawable.ic_lightbulb, R.drawable.ic_heart, R.drawable.ic_flag};

    public EmojiScreen(Context context) {
        super(context);
        setContext(context);
    }

    public EmojiScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public EmojiScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        prepareLayout();
        setupViewPager();
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.view_pager);
        // The page listener is attached before the adapter and before setupIcons picks the
        // starting page, so it also sees that first page change.
        viewPager.addOnPageChangeListener(pageListener);
        adapter = new EmojiPagerAdapter(context);
        viewPager.setAdapter(adapter);
        setupIcons();
    }

    private void setupIcons() {
        LinearLayout parent = findViewById(R.id.icons_container);
        int margin = getResources().getDimensionPixelSize(R.dimen.vertical_margin);
        int innerMargin = getResources().getDimensionPixelSize(R.dimen.emoji_inner_margin);
        int height = getResources().getDimensionPixelSize(R.dimen.icon_height);

        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parentParams.gravity = Gravity.CENTER;

        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(parentParams);

        // A width of 0 with weight 1 shares the row equally among the icons.
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0, height, 1.0f);
        childParams.setMargins(margin, innerMargin, margin, innerMargin);

        imageViews.clear();

        for (int i = 0; i < iconResIds.length; i++) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(iconResIds[i]);
            // The tag holds the resource id, which lets the click listener map a view back to its
            // page through iconIds.
            iv.setTag(iconResIds[i]);
            iv.setSoundEffectsEnabled(false);
            iv.setOnClickListener(clickListener);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            linearLayout.addView(iv, childParams);

            imageViews.put(iconResIds[i], iv);

            iconIds.add(iconResIds[i]);
        }
        parent.addView(linearLayout, parentParams);

        //check if we have frequently used emojis worth showing first
        if (FrecencyStore.getInstance(context).getTopKeys().size() < 5) {
            viewPager.setCurrentItem(1);
            setSelections(iconResIds[1]);
        } else {
            setSelections(iconResIds[0]);
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int iconId = (int) v.getTag();
            setSelections(iconId);
            // Scrolls smoothly to the page whose index matches the icon. The resulting
            // onPageSelected then selects the same icon again.
            viewPager.setCurrentItem(iconIds.indexOf(iconId), true);

            AppSettings.getInstance(getContext()).notifyLevelChanged(0);
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelections(iconResIds[position]);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void setSelections(int id) {
        // Exactly one icon ends up selected: the one whose key equals id. An id that is not in the
        // map leaves every icon deselected.
        for (Map.Entry<Integer, ImageView> entry : imageViews.entrySet()) {
            int key = entry.getKey();
            ImageView imageView = entry.getValue();
            imageView.setSelected(key == id);
        }
    }

    public void setOnEmojiClickedListener(EmojiListAdapter.OnEmojiSelectedListener listener) {
        adapter.setListener(listener);
    }

    /**
     * Rebuilds the live pages, so page 0 shows the emojis recorded since it was built.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private void prepareLayout() {

    }
}
