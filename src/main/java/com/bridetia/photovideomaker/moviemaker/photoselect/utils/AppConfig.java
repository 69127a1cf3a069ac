package com.bridetia.photovideomaker.moviemaker.photoselect.utils;

import android.os.Environment;

/**
 * Folders and flags shared between the screens.
 */
public class AppConfig {

    // The app's working folders, apart from <ext>/MovieMaker where the slideshows are saved.
    public static String appFolder = Environment.getExternalStorageDirectory() + "/SlideshowMaker";
    // Ends with a separator, file names are appended to it.
    public static String videoFolder = appFolder + "/video/";
    public static String tempFolder = appFolder + "/temp";

    // The picker's mode: 2 adds images to a running slideshow, 1 rearranges them, 0 starts afresh.
    public static int mode;
    // 1 when the slideshow preview reloads its images on the next play.
    public static int restartPending;
    // 1 when the picker goes back to its album list on the next resume.
    public static int needsRefresh;
    // 1 when the video player is opened from the results list.
    public static int playerMode;
}
