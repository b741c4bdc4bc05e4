/*
 * Checks how SearchController chooses a GIF source. A keyword search asks Zenrizo first and falls
 * back to Giphy with the same API key when only Giphy has the word, and it yields null when
 * neither has it; trending results page by limit and offset. Each test runs under Robolectric
 * against the client from GifApiServer, whose request log some tests clear and then inspect, or
 * against a client whose interceptor answers every call with one fixed JSON body. A test that
 * swaps the client must call Settings.apply before its first search, because ServiceFactory's
 * cached repositories are cleared only in the @Before step. The search helper reduces each Gif to
 * its id with the media prefix cut off, so the tests compare short strings.
 */
package org.jalvino.gifex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gifapi.GifApiServer;

import java.util.ArrayList;
import java.util.List;

import org.jalvino.gifex.controller.SearchController;
import org.jalvino.gifex.model.BaseRequest;
import org.jalvino.gifex.model.Gif;
import org.jalvino.gifex.model.SearchRequest;
import org.jalvino.gifex.service.ServiceFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class SearchControllerTest {
    @Before
    public void useStandIn() throws Exception {
        // Repositories keep the client they were made with; drop any made with another test's.
        ReflectionHelpers.setStaticField(ServiceFactory.class, "zenrizoRepository", null);
        ReflectionHelpers.setStaticField(ServiceFactory.class, "giphyRepository", null);
        Settings.apply(new Settings.Builder().setClient(GifApiServer.client()));
    }

    /** Built as GifsScreen and GifGalleryView build theirs. */
    private static List<String> search(String word, SearchRequest.SearchType type, int limit, int offset) {
        BaseRequest base = new BaseRequest();
        base.apiKey = "YOUR_GIF_API_KEY";
        base.query = word;
        base.preloadCount = limit;
        SearchRequest request = new SearchRequest(new BaseRequest(base));
        request.searchType = type;
        request.offset = offset;
        // In RxJava 1, single() throws unless exactly one item is emitted, so a search must emit
        // one list, even if that list is null.
        ArrayList<Gif> gifs = SearchController.search(request).toBlocking().single();
        // The volcano case shows that a search with no result emits a null list, and it reaches
        // the caller as null rather than as an empty list.
        if (gifs == null) return null;
        List<String> ids = new ArrayList<>();
        // The regex is greedy, so everything up to the last "/media/" goes; an id with no
        // "/media/" in it stays whole.
        for (Gif gif : gifs) ids.add(gif.getId().replaceAll(".*/media/", ""));
        return ids;
    }

    @Test
    public void wordOnlyGiphyHasFallsBackToGiphyWithTheSameKey() throws Exception {
        List<String> keys = new ArrayList<>();
        // The interceptor is added on top of GifApiServer's client, so calls still reach that
        // client. Each entry pairs the Host header with the api_key query parameter, in call
        // order.
        Settings.apply(new Settings.Builder().setClient(GifApiServer.client().newBuilder().addInterceptor(chain -> {
            keys.add(chain.request().header("Host") + " " + chain.request().url().queryParameter("api_key"));
            return chain.proceed(chain.request());
        }).build()));
        assertEquals(List.of("api.giphy.com/pizza/200x150.gif"), search("pizza", SearchRequest.SearchType.KEYWORD_BASED, 50, 0));
        // The order matters here: Zenrizo is asked first, then Giphy, both with the key set in
        // search().
        assertEquals(List.of("api.zenrizo.com YOUR_GIF_API_KEY", "api.giphy.com YOUR_GIF_API_KEY"), keys);
    }

    @Test
    public void aZenrizoGifWithoutThumbsIsShownByItsFullRendition() {
        String body = "{\"data\":[{\"id\":\"bare\",\"images\":{\"size_400\":{\"url\":\"http://gifs/bare.gif\",\"width\":200,\"height\":150}}}]}";
        // Every request, whatever its host, gets this one 200 body.
        Settings.apply(new Settings.Builder().setClient(new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build()).build()));
        // The id is the size_400 URL, and it holds no "/media/", so the helper leaves it
        // unchanged.
        assertEquals(List.of("http://gifs/bare.gif"), search("bare", SearchRequest.SearchType.KEYWORD_BASED, 50, 0));
    }

    @Test
    public void wordZenrizoHasNeverReachesGiphy() {
        GifApiServer.requests().clear();
        assertEquals(List.of("api.zenrizo.com/heart/200x150.gif"), search("Love", SearchRequest.SearchType.KEYWORD_BASED, 50, 0));
        // Only one logged request proves that Giphy was never asked.
        assertEquals(List.of("api.zenrizo.com/v1/gifs/search"), GifApiServer.requests());
    }

    @Test
    public void wordNeitherHasEndsInGiphysEmptyAnswer() {
        GifApiServer.requests().clear();
        assertNull(search("volcano", SearchRequest.SearchType.KEYWORD_BASED, 50, 0));
        // This checks only that Giphy was asked, not the whole request list.
        assertTrue(GifApiServer.requests().contains("api.giphy.com/v1/gifs/search"));
    }

    @Test
    public void trendingPagesByLimitAndOffset() {
        // Limit 2 caps the page at two ids, and offset 1 starts one entry in.
        assertEquals(List.of("api.zenrizo.com/smile/200x150.gif", "api.zenrizo.com/tears/200x150.gif"),
                search("Trending", SearchRequest.SearchType.TRENDING, 2, 1));
        // The result must be non-null here, or isEmpty throws.
        assertFalse(search("Trending", SearchRequest.SearchType.TRENDING, 50, 0).isEmpty());
    }
}
