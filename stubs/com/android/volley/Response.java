package com.android.volley;

/**
 * Stand-in for Volley's Response, holding its two listener types.
 */
public class Response {

    // Listener for a successful response, called on the main thread.
    public interface Listener<T> {

        void onResponse(T response);
    }

    // Error listener. It has no method, so nothing is delivered to it.
    public interface ErrorListener {
    }
}
