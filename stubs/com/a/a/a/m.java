package com.a.a.a;

import android.content.Context;

import com.a.a.n;

/**
 * Stand-in for Volley's toolbox Volley class (obfuscated): a(context) makes a new request queue.
 */
public class m {

    public static n a(Context context) {
        return new n();
    }
}
