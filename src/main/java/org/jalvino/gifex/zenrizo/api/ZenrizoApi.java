package org.jalvino.gifex.zenrizo.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import org.jalvino.gifex.zenrizo.model.ZenrizoResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Paths start with a slash, so Retrofit resolves them from the root of the base URL.
 */
public interface ZenrizoApi {

    /**
     * Trending takes no query or language; limit and offset page through the results.
     */
    @GET("/v1/gifs/trending")
    Observable<ZenrizoResponse> trendingGifs(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("api_key") String apiKey);

    /**
     * lang comes from ZenrizoConfig.language at the call site.
     */
    @GET("/v1/gifs/search")
    Observable<ZenrizoResponse> searchGifs(
            @Query("q") String query,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("lang") String lang,
            @Query("api_key") String apiKey);

    /**
     * Factory for creating Zenrizo API implementation
     */
    class ZenrizoApiFactory {
        /**
         * The custom deserializer is registered for ZenrizoResponse, so both endpoints parse
         * through it; a null scheduler falls back to a default from Schedulers.
         */
        public static ZenrizoApi create(OkHttpClient client, String baseUrl, Scheduler scheduler) {
            // Custom gson
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .excludeFieldsWithoutExposeAnnotation()
                    // Add custom GSON deserializer for response
                    .registerTypeAdapter(ZenrizoResponse.class, new ZenrizoResponseDeserializer())
                    .create();

            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(scheduler == null ? Schedulers.io() : scheduler))
                    .build().create(ZenrizoApi.class);
        }
    }
}
