package com.a.a;

/**
 * Stand-in for Volley's Response (obfuscated), holding its two listener types.
 */
public class o {

    // Listener for a successful response, called on the main thread.
    public interface b_2<T> {

        void a(T response);
    }

    // Error listener. It has no method, so nothing is delivered to it.
    public interface a_2 {
    }
}
