package com.c.a.c;

import com.nostra13.universalimageloader.utils.L;

/**
 * Stand-in for the image loader's log helper L (obfuscated); c(String) is its warning, handed on to
 * universal-image-loader's L.w.
 */
public class c_2 {

    public static void c(String message) {
        L.w(message);
    }
}
