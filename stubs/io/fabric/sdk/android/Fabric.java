package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, whose with(Context, kits...) starts the given kits. Nothing is started and
 * nothing is reported.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
