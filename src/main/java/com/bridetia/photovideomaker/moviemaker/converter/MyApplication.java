/*
 * Sets up process-wide services when the app starts and keeps two boolean flags in private shared
 * preferences. The static block builds the image display options once, when the class loads.
 * onCreate then starts crash reporting, gives those options and a four-thread pool to the global
 * ImageLoader, starts the ad SDK and opens the preferences file. The static flag methods use prefs
 * and prefsEditor, so they work only after onCreate has assigned them.
 */
package com.bridetia.photovideomaker.moviemaker.converter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {
    public static DisplayImageOptions displayOptions;
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    // Default display options for the image loader
    static {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.resetViewBeforeLoading(true);
        builder.delayBeforeLoading(100);
        builder.cacheInMemory(true);
        // Images are cached in memory only; nothing is written to disk.
        builder.cacheOnDisk(false);
        builder.considerExifParams(false);
        // Decodes at a whole-number subsampling factor; for example, factor 4 reads a 1920x1080
        // frame as 480x270.
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        // RGB_565 stores two bytes per pixel instead of four and has no alpha channel.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        // new Handler() binds to the Looper of the thread that runs this static initializer.
        builder.handler(new Handler());
        displayOptions = builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The new VM policy is built with no detect settings, so it turns on no VM-level
        // StrictMode checks.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        configBuilder.defaultDisplayImageOptions(displayOptions);
        configBuilder.threadPoolSize(4);
        // Must run before any displayImage call, such as the ones in the cursor adapters.
        imageLoader.init(configBuilder.build());
        AudienceNetworkAds.initialize(this);
        prefs = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        // A single editor is kept for the whole process and shared by both setters.
        prefsEditor = prefs.edit();
    }

    public static void setCheck() {
        // commit writes synchronously and blocks the caller until the write finishes; nothing in
        // this class sets the flag back to false.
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
