/*
 * Shows the GIF panel: a horizontal category strip above a GifGalleryView that loads results for
 * the chosen category or query. Categories are read from a comma-separated preference, with a
 * default string resource as fallback, and a Trending entry is always put first. Choosing a
 * category, by tapping it in CategoryAdapter or through searchGifs, builds a BaseRequest and
 * reloads the gallery with native-ad offset and interval values from remote config. A tapped GIF
 * becomes a GifSelection that goes to the listener set with setOnZenrizoItemSelectionListener.
 * Custom measuring gives the strip a fixed height and the gallery the rest.
 */
package com.zenrizo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android.softkeyboard.Helpers.AnalyticsHelper;
import com.example.android.softkeyboard.Helpers.AppSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

import org.jalvino.gifex.adapter.GifAdapter;
import org.jalvino.gifex.model.BaseRequest;
import org.jalvino.gifex.model.Gif;
import org.jalvino.gifex.decoration.SpacingItemDecoration;
import org.jalvino.gifex.zenrizo.config.ZenrizoConfig;
import org.jalvino.gifex.Source;
import org.jalvino.gifex.util.AdSettings;
import org.jalvino.gifex.util.ViewUtils;
import org.jalvino.gifex.view.GifGalleryView;
import org.jalvino.gifex.view.GifImageView;

public class GifsScreen extends LinearLayout implements CategoryAdapter.CategorySelectedListener, GifGalleryView.GifViewListener {
    private Context context;
    private GifGalleryView gallery;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    /**
     * The category strip's fixed height in pixels, read from panel_height_full.
     */
    private int imageSize;

    private MediaPanel.ItemSelectionListener selectionListener;

    public GifsScreen(Context context) {
        super(context);
        setContext(context);
    }

    public GifsScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public GifsScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width and height are the content box after padding, and measureContent splits that box
        // between the two children.
        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        measureContent(width, height);
    }

    /**
     * The strip gets exactly imageSize and the gallery gets what remains. For example, a content
     * height of 800 with imageSize 120 leaves 680 for the gallery, and if the strip is GONE the
     * gallery gets all 800.
     */
    private int measureContent(int width, int height) {
        int totalHeight = 0;
        if (recyclerView.getVisibility() != View.GONE) {
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY);
            recyclerView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            totalHeight += imageSize;
            height -= imageSize;
        }

        if (gallery.getVisibility() != View.GONE) {
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            gallery.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            totalHeight += gallery.getMeasuredHeight();
        }

        return totalHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Categories are loaded before setupViews because the adapter built there takes this list.
        loadCategories();
        // getDimension returns a float, which is truncated to whole pixels here.
        imageSize = (int) getResources().getDimension(R.dimen.panel_height_full);
        setupViews();
    }

    /**
     * This same list object is handed to CategoryAdapter, so loadCategories clearing and refilling
     * it changes the adapter's contents in place.
     */
    private ArrayList<GifCategory> categories = new ArrayList<>();

    private void loadCategories() {
        SharedPreferences sp = getContext().getSharedPreferences("zenrizo", Context.MODE_PRIVATE);
        // The preference is read fresh on every call, so changed categories show up on the next
        // search.
        String cat = sp.getString("gif_cat", getContext().getString(R.string.default_categories));
        String[] catArray = cat.split(",");
        categories.clear();
        // Trending is always index 0, which lets loadFirstCategory and setSelectedPosition(0)
        // refer to it. A stored "trending" in any letter case is skipped so it doesn't appear
        // twice; for example, "Trending,Cats" gives the trending label followed by Cats.
        categories.add(new GifCategory(getResources().getString(R.string.trending), GifCategory.CategoryType.TRENDING));
        for (String category : catArray) {
            if (!category.toLowerCase().equals("trending")) {
                categories.add(new GifCategory(category, GifCategory.CategoryType.NORMAL));
            }
        }
    }

    private void setupViews() {
        gallery = findViewById(R.id.gif_gallery);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Chips are spaced 12 dp apart.
        SpacingItemDecoration spaceItemDecoration = new SpacingItemDecoration(Utils.dpToPx(getContext(), 12));

        recyclerView = findViewById(R.id.gif_category_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(spaceItemDecoration);
        adapter = new CategoryAdapter(categories, getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.white));
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        String gifAdUnitId = FirebaseRemoteConfig.getInstance().getString("admob_gif_native_ad_unit_id");
        // The ad unit id is set globally here, before any gallery load can need it.
        AdSettings.setNativeAdUnitId(gifAdUnitId);
    }

    public void loadFirstCategory() {
        // The trending entry's display text is used as the search query.
        searchGifs(categories.get(0).getName());
    }

    public void searchGifs(String query) {
        // Categories are reloaded on every search, and the highlight is then reset to the first
        // chip whatever the query was.
        loadCategories();
        showGallery();
        BaseRequest request = buildRequest(query);
        // The offset and interval are read from remote config as longs and narrowed to int.
        gallery.loadGifs(request, gifCallback, galleryListener, AppSettings.getInstance(getContext()).isManglish(), (int) FirebaseRemoteConfig.getInstance().getLong("gif_native_offset"), (int) FirebaseRemoteConfig.getInstance().getLong("gif_native_interval"));
        adapter.setCategories(categories);
        adapter.setSelectedPosition(0);
    }

    public void setHardwareAcceleratedDrawingEnabled(boolean enableHardwareAcceleration) {
        // Passing false leaves the current layer type as it is; only true changes it.
        if (!enableHardwareAcceleration)
            return;
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onCategorySelected(GifCategory category, int position) {
        // log the category selection
        AnalyticsHelper.getInstance(getContext()).logCategorySelected(false, category.getName(), position);
        // The gallery may be GONE, so it is made visible before results load into it.
        showGallery();
        BaseRequest request = buildRequest(category.getName());
        gallery.loadGifs(request, gifCallback, galleryListener, AppSettings.getInstance(getContext()).isManglish(), (int) FirebaseRemoteConfig.getInstance().getLong("gif_native_offset"), (int) FirebaseRemoteConfig.getInstance().getLong("gif_native_interval"));
    }

    private void showGallery() {
        if (gallery.getVisibility() == View.GONE)
            gallery.setVisibility(View.VISIBLE);
    }

    private BaseRequest buildRequest(String query) {
        // The shared static language is set to english on every request.
        ZenrizoConfig.language = "english";
        BaseRequest params = new BaseRequest();
        params.apiKey = "YOUR_GIF_API_KEY";
        // Devices with at least 2048 MB of memory get pages of 100 results, and all others get 15.
        if (Utils.getTotalMemoryMb(getContext()) >= 2048) {
            params.pageSize = 100;
        } else {
            params.pageSize = 15;
        }
        params.query = query;
        params.preloadCount = 50;
        params.provider = Source.ZENRIZO;
        return params;
    }

    public void setOnZenrizoItemSelectionListener(MediaPanel.ItemSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onGifViewed(String url) {
    }

    private GifGalleryView.GifViewListener galleryListener = new GifGalleryView.GifViewListener() {
        @Override
        public void onGifViewed(String url) {
        }
    };

    private GifAdapter.OnItemClickListener gifCallback = new GifAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Gif gif, int position) {
            gif.setSizeBytes(2);
            // The selection is null when the GIF has no id. The query comes from the highlighted
            // category, which requires a selection made earlier by searchGifs or by a chip tap.
            GifSelection selection = gif != null && gif.getId() != null ? new GifSelection(gif.getId(), adapter.getSelectedCategory().getName(), position) : null;
            // setOnZenrizoItemSelectionListener must have been called before any gif can be
            // tapped.
            selectionListener.onItemSelected(selection);

            AppSettings.getInstance(getContext()).notifyLevelChanged(0);
        }
    };

    private GifImageView.OnDisplayListener imageListener = new GifImageView.OnDisplayListener() {
        @Override
        public void onDisplayed(View v, String url) {
            if (ViewUtils.isVisible(v, 10))
                galleryListener.onGifViewed(url);
        }
    };
}
