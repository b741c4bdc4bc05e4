/*
 * Adapts the Zenrizo API to SearchSource in the same shape as the Giphy source. search picks the
 * keyword or trending endpoint, runs the call on a shared pool and unwraps the data list.
 * toGifList then builds app Gifs from the rendition that ZenrizoConfig prefers. Keyword searches
 * also send ZenrizoConfig.language.
 */
package org.jalvino.gifex.zenrizo.service;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import org.jalvino.gifex.Constants;
import org.jalvino.gifex.adapter.SearchSource;
import org.jalvino.gifex.model.Gif;
import org.jalvino.gifex.model.SearchRequest;
import org.jalvino.gifex.zenrizo.api.ZenrizoApi;
import org.jalvino.gifex.zenrizo.config.ZenrizoConfig;
import org.jalvino.gifex.zenrizo.model.ZenrizoGif;
import org.jalvino.gifex.zenrizo.model.ZenrizoImages;
import org.jalvino.gifex.zenrizo.model.ZenrizoRendition;
import org.jalvino.gifex.zenrizo.model.ZenrizoResponse;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Search source backed by the Zenrizo API; it turns Zenrizo results into app Gif lists.
 */
public class ZenrizoRepository implements SearchSource {

    private ZenrizoApi api;
    /**
     * Static and shared by all instances; each new repository replaces it with a fresh 8-thread
     * pool.
     */
    private static Scheduler scheduler;

    public ZenrizoRepository(OkHttpClient client) {
        scheduler = Schedulers.from(Executors.newFixedThreadPool(8));
        this.api = ZenrizoApi.ZenrizoApiFactory.create(client, "https://api.zenrizo.com", scheduler);
    }

    @Override
    public Observable<ArrayList<Gif>> search(SearchRequest request) {
        // Any type other than KEYWORD_BASED takes the trending branch.
        if (request.searchType == SearchRequest.SearchType.KEYWORD_BASED) {
            return searchGifs(request.query, request.offset, request.preloadCount, request.apiKey, request.fallback)
                    .map(new Func1<ArrayList<ZenrizoGif>, ArrayList<Gif>>() {
                        @Override
                        public ArrayList<Gif> call(ArrayList<ZenrizoGif> zenrizoGifs) {
                            // Both call sites pass keepThumbs false, so every converted Gif gets
                            // the Zenrizo attribution and a thumbnail URL when one exists.
                            return toGifList(zenrizoGifs, false);
                        }
                    });
        } else {
            return trendingGifs(request.offset, request.preloadCount, request.apiKey)
                    .map(new Func1<ArrayList<ZenrizoGif>, ArrayList<Gif>>() {
                        @Override
                        public ArrayList<Gif> call(ArrayList<ZenrizoGif> zenrizoGifs) {
                            return toGifList(zenrizoGifs, false);
                        }
                    });
        }
    }

    public Observable<ArrayList<ZenrizoGif>> searchGifs(String query, int offset, int limit, String apiKey, final boolean fallback) {
        // The language is read when the call is built, so a change to ZenrizoConfig.language
        // applies to later searches only.
        return api.searchGifs(query, limit, offset, ZenrizoConfig.language, apiKey)
                .subscribeOn(scheduler)
                .filter(new Func1<ZenrizoResponse, Boolean>() {
                    @Override
                    public Boolean call(ZenrizoResponse response) {
                        // With fallback false, a null or empty reply is dropped and the stream
                        // completes without a value. With fallback true, an empty reply passes on
                        // and toGifList turns it into null.
                        return fallback || (response != null && response.hasData());
                    }
                })
                .map(new Func1<ZenrizoResponse, ArrayList<ZenrizoGif>>() {
                    @Override
                    public ArrayList<ZenrizoGif> call(ZenrizoResponse response) {
                        return response.getData();
                    }
                });
    }

    public Observable<ArrayList<ZenrizoGif>> trendingGifs(int offset, int limit, String apiKey) {
        // There is no filter on trending, so an empty reply still emits.
        return api.trendingGifs(limit, offset, apiKey)
                .subscribeOn(scheduler)
                .map(new Func1<ZenrizoResponse, ArrayList<ZenrizoGif>>() {
                    @Override
                    public ArrayList<ZenrizoGif> call(ZenrizoResponse response) {
                        return response.getData();
                    }
                });
    }

    private ArrayList<Gif> toGifList(ArrayList<ZenrizoGif> gifs, boolean keepThumbs) {
        // Null or empty input gives null; a non-empty input whose gifs are all skipped gives an
        // empty list.
        ArrayList<Gif> result = null;
        if (gifs != null && !gifs.isEmpty()) {
            result = new ArrayList<>();

            for (ZenrizoGif gif : gifs) {
                ZenrizoImages images = gif.getImages();
                if (images == null) continue;

                // keepThumbs selects fixed_height; otherwise ZenrizoConfig picks the rendition.
                ZenrizoRendition rendition = (keepThumbs ? images.getFixedHeight() : images.getPreferredRendition());
                if (rendition == null) continue;

                Gif filtered = new Gif();
                filtered.setId(rendition.getUrl());
                filtered.setWidth(rendition.getWidth());
                filtered.setHeight(rendition.getHeight());
                // The rendition's size is stored as the frame count.
                filtered.setFrameCount(rendition.getSize());

                // The thumb URL is set only here; id, size and dimensions still come from the full
                // rendition chosen above. Without a thumb the url stays unset and the full one shows.
                if (!keepThumbs) {
                    // The attribution is set only on this branch, so a Gif converted with
                    // keepThumbs true has none.
                    filtered.setPoweredByResId(Constants.Source.powered_by_zenrizo);
                    // This mirrors getPreferredRendition. With useFixedHeight false, for example,
                    // the id comes from size_400 and the url from size_400_thumb.
                    rendition = (ZenrizoConfig.useFixedHeight ? images.getFixedHeightThumb() : images.getSize400Thumb());
                    if (rendition != null) filtered.setUrl(rendition.getUrl());
                }

                result.add(filtered);
            }
        }
        return result;
    }
}
