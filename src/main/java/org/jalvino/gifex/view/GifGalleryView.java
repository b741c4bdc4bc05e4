/*
 * RecyclerView that runs a GIF search through SearchController and, for each result list, installs
 * a new two-column staggered grid and a new GifAdapter. Only one search is live at a time:
 * starting another unsubscribes the previous one, so a late answer to an old query can't replace
 * newer results. The adapter is given a GifImageView load callback that reports each loaded url to
 * the listener, and search errors are only logged.
 */
package org.jalvino.gifex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import org.jalvino.gifex.Settings;
import org.jalvino.gifex.adapter.GifAdapter;
import org.jalvino.gifex.controller.SearchController;
import org.jalvino.gifex.model.BaseRequest;
import org.jalvino.gifex.model.Gif;
import org.jalvino.gifex.model.SearchRequest;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A two-column grid of GIFs, refilled by each loadGifs.
 */
public class GifGalleryView extends RecyclerView {
  private Subscription subscription;

  public interface GifViewListener {
    void onGifViewed(String url);
  }

  public GifGalleryView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Searches the request's query (a category named trending lists trending GIFs) with its
   * defaults filled in, and shows the results on the main thread in place of the last ones. Ad
   * rows come only when Settings enables ads and the user is not premium.
   */
  public void loadGifs(BaseRequest baseRequest, final GifAdapter.OnItemClickListener callback, final GifViewListener listener,
                       boolean premium, final int firstAdPosition, final int adInterval) {
    // The search type comes from the query: "trending" in any letter case gives TRENDING, and
    // anything else, including a null query, gives KEYWORD_BASED.
    SearchRequest request = new SearchRequest(new BaseRequest(baseRequest));
    request.searchType = "trending".equalsIgnoreCase(request.query)
            ? SearchRequest.SearchType.TRENDING : SearchRequest.SearchType.KEYWORD_BASED;
    // Computed once per call, so a change in Settings while the search runs doesn't affect the ad
    // rows of this result.
    final boolean adsDisabled = premium || !Settings.isAdEnabled();
    if (subscription != null) subscription.unsubscribe();
    // observeOn moves the callbacks onto the main thread, which they need because they replace the
    // view's layout manager and adapter.
    subscription = SearchController.search(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<ArrayList<Gif>>() {
              @Override
              public void call(ArrayList<Gif> gifs) {
                GifImageView.LoadStatusCallback loadCallback = new GifImageView.LoadStatusCallback() {
                  @Override
                  public void onLoaded(String url) {
                    listener.onGifViewed(url);
                  }
                };
                // A fresh grid for each result: the staggered manager keeps the old rows' spans otherwise.
                setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                // A null result still installs an empty grid, so the previous GIFs are cleared
                // rather than left on screen.
                setAdapter(new GifAdapter(getContext(), gifs != null ? gifs : new ArrayList<Gif>(), callback, loadCallback,
                        0, adsDisabled, firstAdPosition, adInterval));
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable e) {
                // On failure the previous grid stays on screen and nothing is retried.
                Log.e("GifGalleryView", "GIF search failed", e);
              }
            });
  }
}
