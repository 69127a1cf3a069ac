// Stand-in for the movie engine's resource helper (com.filter.apply.util.ResourceUtils).
package com.filter.apply.util;

import android.content.res.Resources;

public class ResourceUtils {

    // Holds the resources that the engine reads; the editor sets them before its onCreate
    public static class ResourceHolder {
        private static final ResourceHolder instance = new ResourceHolder();

        public Resources resources;

        public static ResourceHolder getInstance() {
            return instance;
        }
    }
}
