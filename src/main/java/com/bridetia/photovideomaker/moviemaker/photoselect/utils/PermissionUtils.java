package com.bridetia.photovideomaker.moviemaker.photoselect.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    // Returns how many of the given permissions are not granted yet.
    public static int missingPermissionCount(String[] permissions, Context context) {
        int count = 0;
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                count++;
            }
        }
        return count;
    }
}
