package a.a.a.a;

import android.content.Context;

/**
 * Stand-in for Fabric (obfuscated), whose a(Context, kits...) starts the given kits. Nothing is
 * started and nothing is reported.
 */
public class c_2 {

    public static void a(Context context, Object... kits) {
    }
}
