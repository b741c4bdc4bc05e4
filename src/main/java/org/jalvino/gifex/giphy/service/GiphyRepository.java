/*
 * Adapts the Giphy API to the app's SearchSource. search picks the keyword or trending endpoint
 * from the request, runs the call on a shared thread pool, and unwraps the response to its data
 * list. toGifList then turns each result's fixed_height_downsampled rendition into an app Gif
 * tagged with the Giphy attribution resource. Both endpoint methods are public and return raw
 * Giphy models, so callers can use them without conversion.
 */
package org.jalvino.gifex.giphy.service;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import org.jalvino.gifex.Constants;
import org.jalvino.gifex.adapter.SearchSource;
import org.jalvino.gifex.model.Gif;
import org.jalvino.gifex.model.SearchRequest;
import org.jalvino.gifex.providers.giphy.api.GiphyApi;
import org.jalvino.gifex.giphy.model.GiphyGif;
import org.jalvino.gifex.giphy.model.GiphyImages;
import org.jalvino.gifex.giphy.model.GiphyRendition;
import org.jalvino.gifex.giphy.model.GiphyResponse;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GiphyRepository implements SearchSource {

    private GiphyApi api;
    /**
     * Static, so all instances share it; each constructor call replaces it with a new 8-thread
     * pool, and later subscriptions from every instance run there.
     */
    private static Scheduler scheduler;

    public GiphyRepository(OkHttpClient client) {
        scheduler = Schedulers.from(Executors.newFixedThreadPool(8));
        // The same scheduler goes to the API factory and to subscribeOn, so both the calls and
        // their subscription work use this pool.
        this.api = GiphyApi.GiphyApiFactory.create(client, "https://api.giphy.com", scheduler);
    }

    @Override
    public Observable<ArrayList<Gif>> search(SearchRequest request) {
        // Any search type other than KEYWORD_BASED, including a null one, takes the trending
        // branch.
        if (request.searchType == SearchRequest.SearchType.KEYWORD_BASED) {
            return searchGifs(request.query, request.offset, request.preloadCount, request.apiKey, request.fallback)
                    .map(new Func1<ArrayList<GiphyGif>, ArrayList<Gif>>() {
                        @Override
                        public ArrayList<Gif> call(ArrayList<GiphyGif> giphyGifs) {
                            return toGifList(giphyGifs);
                        }
                    });
        } else {
            return trendingGifs(request.offset, request.preloadCount, request.apiKey)
                    .map(new Func1<ArrayList<GiphyGif>, ArrayList<Gif>>() {
                        @Override
                        public ArrayList<Gif> call(ArrayList<GiphyGif> giphyGifs) {
                            return toGifList(giphyGifs);
                        }
                    });
        }
    }

    /**
     * Takes offset before limit, while the API call below takes limit before offset. preloadCount
     * from the request becomes the page limit.
     */
    public Observable<ArrayList<GiphyGif>> searchGifs(String query, int offset, int limit, String apiKey, final boolean fallback) {
        return api.searchGifs(query, limit, offset, apiKey)
                .subscribeOn(scheduler)
                .filter(new Func1<GiphyResponse, Boolean>() {
                    @Override
                    public Boolean call(GiphyResponse response) {
                        // With fallback false, a null or empty response is dropped and the stream
                        // completes without emitting. With fallback true, every response is passed
                        // on, so an empty data list reaches toGifList and comes out as null.
                        return fallback || (response != null && response.hasData());
                    }
                })
                .map(new Func1<GiphyResponse, ArrayList<GiphyGif>>() {
                    @Override
                    public ArrayList<GiphyGif> call(GiphyResponse response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Unlike searchGifs there is no filter here, so an empty trending reply still emits its data
     * list.
     */
    public Observable<ArrayList<GiphyGif>> trendingGifs(int offset, int limit, String apiKey) {
        return api.trendingGifs(limit, offset, apiKey)
                .subscribeOn(scheduler)
                .map(new Func1<GiphyResponse, ArrayList<GiphyGif>>() {
                    @Override
                    public ArrayList<GiphyGif> call(GiphyResponse response) {
                        return response.getData();
                    }
                });
    }

    /**
     * Converts giphy gifs to app gifs, skipping those without a downsampled rendition
     *
     * @param gifs            list of giphy gifs
     * @return                converted gifs, or null if there are none
     */
    private ArrayList<Gif> toGifList(ArrayList<GiphyGif> gifs) {
        // Null or empty input returns null, not an empty list. A non-empty input whose gifs all
        // lack images or the rendition returns an empty list instead.
        ArrayList<Gif> result = null;
        if (gifs != null && !gifs.isEmpty()) {
            result = new ArrayList<>();

            for (GiphyGif gif : gifs) {
                GiphyImages images = gif.getImages();
                if (images == null) continue;

                GiphyRendition rendition = images.getFixedHeightDownsampled();
                if (rendition == null) continue;

                Gif filtered = new Gif();
                // The rendition URL doubles as the Gif's id; no separate url is set for Giphy
                // results.
                filtered.setId(rendition.getUrl());
                filtered.setWidth(rendition.getWidth());
                filtered.setHeight(rendition.getHeight());
                // The rendition's size value is stored as the frame count.
                filtered.setFrameCount(rendition.getSize());
                filtered.setPoweredByResId(Constants.Source.powered_by_giphy);
                result.add(filtered);
            }
        }
        return result;
    }
}
