/*
 * A Volley request that caches every successful response for a fixed number of days, whatever
 * cache headers the server sends, and then delivers the body as a decoded String.
 * parseNetworkResponse runs first and builds the cache entry. Volley then calls deliverResponse,
 * which decodes the bytes and hands them to the string listener. Errors go straight to the error
 * listener.
 */
package com.example.android.softkeyboard.Helpers;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.crashlytics.android.Crashlytics;

import java.io.UnsupportedEncodingException;

public class CachingStringRequest extends Request<NetworkResponse> {
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;
    private int cacheDays;

    public CachingStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        this.listener = listener;
        this.errorListener = errorListener;

        // The number of days a response stays in the cache. It feeds both TTLs in
        // parseNetworkResponse.
        cacheDays = 500;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);

        // When the server sends no usable cache headers, an empty entry is created so that the
        // response is still cached.
        if (cacheEntry == null) {
            cacheEntry = new Cache.Entry();
        }

        long now = System.currentTimeMillis();

        // The 24L forces long arithmetic. 500 days is 86,400,000 × 500 = 43,200,000,000 ms, which
        // would overflow an int. Soft and hard TTL are equal, so Volley serves the cached copy
        // without revalidating until it expires.
        final long softTtl = 24L * 60 * 60 * cacheDays * 1000;
        final long ttl = 24L * 60 * 60 * cacheDays * 1000;

        cacheEntry.data = response.data;
        cacheEntry.softTtl = now + softTtl;
        cacheEntry.ttl = now + ttl;

        // Headers handling
        String headerValue;
        headerValue = response.headers.get("Date");
        if (headerValue != null) {
            cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }
        headerValue = response.headers.get("Last-Modified");
        if (headerValue != null) {
            cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        cacheEntry.responseHeaders = response.headers;

        return Response.success(response, cacheEntry);
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        try {
            // The bytes are decoded with the charset from the response headers, or Volley's
            // default when none is given.
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            listener.onResponse(parsed);
        } catch (UnsupportedEncodingException e) {
            // On a decoding failure the listener receives null, so every listener must handle a
            // null body.
            Crashlytics.logException(e);

            e.printStackTrace();

            // Return null to indicate failure
            listener.onResponse(null);
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        return super.parseNetworkError(error);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }
}
