package com.bridetia.photovideomaker.moviemaker.converter;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.e;

import com.c.a.b.a.d;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;

/**
 * Application class that sets up crash reporting, the image loader, the ad SDK and the shared
 * preferences behind the static flag helpers.
 */
public class MyApplication extends Application {
    public static c_2 displayOptions;
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    // Default display options for the image loader
    static {
        c_2.a_2 builder = new c_2.a_2();
        builder.g = true;
        builder.l = 100;
        builder.h = true;
        builder.i = false;
        builder.m = false;
        builder.j = d.d;
        Bitmap.Config config = Bitmap.Config.RGB_565;
        if (config == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        builder.k.inPreferredConfig = config;
        builder.r = new Handler();
        displayOptions = builder.a();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        a.a.a.a.c_2.a(this, new Crashlytics());
        e.k();
        // Installs a VM policy with no detections enabled, replacing whatever VM policy was active
        // before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        d_2 imageLoader = d_2.a();
        e_2.a_2 configBuilder = new e_2.a_2(this);
        configBuilder.e = displayOptions;
        if (!(configBuilder.b == null && configBuilder.c == null)) {
            com.c.a.c.c_2.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configBuilder.d = 4;
        imageLoader.a(configBuilder.a());
        AudienceNetworkAds.initialize(this);
        // prefs and prefsEditor are only assigned here, so the static helpers below throw
        // NullPointerException if called before onCreate.
        prefs = getSharedPreferences("MY_PREFS_NAME", 0);
        prefsEditor = prefs.edit();
    }

    public static void setCheck() {
        // commit() writes synchronously; the shown helpers only ever set these flags to true.
        prefsEditor.putBoolean("check", true).commit();
    }

    public static boolean isCheck() {
        return prefs.getBoolean("check", false);
    }

    public static void setChecked() {
        prefsEditor.putBoolean("checked", true).commit();
    }

    public static boolean isChecked() {
        return prefs.getBoolean("checked", false);
    }
}
