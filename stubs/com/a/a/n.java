package com.a.a;

import com.a.a.a.l;

/**
 * Stand-in for Volley's RequestQueue (obfuscated): a(request) runs the request on a worker thread.
 */
public class n {

    public void a(l request) {
        new Thread(request).start();
    }
}
