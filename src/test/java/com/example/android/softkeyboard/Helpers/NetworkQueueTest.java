/*
 * Runs NetworkQueue against a loopback HttpServer. A CachingStringRequest must return the body and
 * store a cache entry with a long TTL. A second identical request must then be served from that
 * entry without reaching the server. fetch bridges Volley's worker threads and Robolectric's
 * paused main looper by polling.
 */
package com.example.android.softkeyboard.Helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NetworkQueueTest {
    /**
     * A one-slot array lets the anonymous listener write the response. Null means nothing has
     * arrived yet.
     */
    private final String[] body = new String[1];

    private void fetch(NetworkQueue queue, String url) throws InterruptedException {
        body[0] = null;
        queue.addToRequestQueue(new CachingStringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                body[0] = response;
            }
        }, null));
        // Volley posts its delivery to the main looper, which Robolectric keeps paused, so each
        // pass sleeps for the network thread and then idles the looper. After 1500 passes of 20
        // ms, about 30 seconds, it gives up and leaves body null.
        for (int i = 0; i < 1500 && body[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchesLoopbackTextAndCachesItForCacheDays() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Counts requests that actually reach the server, to show that the second fetch never
            // left the cache.
            hits.incrementAndGet();
            byte[] bytes = "hello".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/words";
            NetworkQueue queue = NetworkQueue.getInstance(RuntimeEnvironment.getApplication());
            fetch(queue, url);
            assertEquals("hello", body[0]);

            // The private Volley queue is read reflectively to inspect its cache, whose entry is
            // keyed here by the URL.
            Cache.Entry entry = ((RequestQueue) ReflectionHelpers.getField(queue, "requestQueue")).getCache().get(url);
            // Integer division floors, so the assertion holds when the TTL lies at least 499 but
            // under 500 days ahead. For example, a TTL of 500 days minus 5 ms gives 499.
            long days = (entry.ttl - System.currentTimeMillis()) / (24L * 60 * 60 * 1000);
            assertEquals(499, days);
            fetch(queue, url);
            assertEquals("hello", body[0]);
            // One hit across two fetches means the second was answered from the cache entry.
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
