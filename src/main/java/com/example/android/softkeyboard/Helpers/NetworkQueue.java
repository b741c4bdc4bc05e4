/*
 * Keeps one Volley request queue for the process, created lazily on the application context by the
 * synchronized getInstance. addToRequestQueue hands each request to that queue, and Volley runs it
 * on its own worker threads.
 */
package com.example.android.softkeyboard.Helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NetworkQueue {
    private RequestQueue requestQueue;
    private static NetworkQueue instance;
    private Context context;

    public static synchronized NetworkQueue getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkQueue(context.getApplicationContext());
        }

        return instance;
    }

    private NetworkQueue(Context context) {
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(this.context);
    }

    public void addToRequestQueue(Request<?> req) {

        if (this.requestQueue != null) {
            this.requestQueue.add(req);
        }
    }
}
