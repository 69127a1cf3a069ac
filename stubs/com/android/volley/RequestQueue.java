package com.android.volley;

import com.android.volley.toolbox.StringRequest;

/**
 * Stand-in for Volley's RequestQueue: add(request) runs the request on a worker thread.
 */
public class RequestQueue {

    public void add(StringRequest request) {
        new Thread(request).start();
    }
}
