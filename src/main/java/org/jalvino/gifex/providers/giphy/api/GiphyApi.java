/*
 * Retrofit interface for Giphy's trending and search endpoints. Both are paged by limit and
 * offset, keyed by api_key, and return RxJava Observables of GiphyResponse. The nested factory
 * builds the implementation against the given base URL, OkHttp client and scheduler.
 */
package org.jalvino.gifex.providers.giphy.api;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import org.jalvino.gifex.giphy.model.GiphyResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Scheduler;

/**
 * The Giphy endpoints, as ZenrizoApi's but without a language.
 */
public interface GiphyApi {

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * on the base URL.
     */
    @GET("/v1/gifs/trending")
    Observable<GiphyResponse> trendingGifs(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("api_key") String apiKey);

    /**
     * offset counts results, not pages: with limit 25, the third page uses offset 50.
     */
    @GET("/v1/gifs/search")
    Observable<GiphyResponse> searchGifs(
            @Query("q") String query,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("api_key") String apiKey);

    class GiphyApiFactory {
        public static GiphyApi create(OkHttpClient client, String baseUrl, Scheduler scheduler) {
            // Gson fills only fields marked @Expose, and createWithScheduler makes each call
            // subscribe on the given scheduler, so callers need no subscribeOn.
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(scheduler))
                    .build().create(GiphyApi.class);
        }
    }
}
