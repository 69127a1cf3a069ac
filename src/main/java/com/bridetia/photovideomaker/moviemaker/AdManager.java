package com.bridetia.photovideomaker.moviemaker;

/**
 * Screen size and selected tab shared by the screens, and the ad calls they make. The ad service
 * here has no ads to give, so the calls show nothing and the screens' own fallbacks run.
 */
public class AdManager {

    // Kept by the screens for laying out the ad views.
    public static int screenWidth;
    public static int screenHeight;
    // 1 for the creations screen, 0 for the others.
    public static int selectedTab;

    public static void init() {
    }

    public static void initAds() {
    }

    public static void initialize() {
    }

    public static void showAd() {
    }

    public static void showInterstitial() {
    }
}
