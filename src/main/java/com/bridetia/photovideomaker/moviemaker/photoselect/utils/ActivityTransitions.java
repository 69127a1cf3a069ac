package com.bridetia.photovideomaker.moviemaker.photoselect.utils;

import android.app.Activity;

/**
 * Screen transitions, called right after startActivity or finish.
 */
public class ActivityTransitions {

    // Fade into a screen opened from the home screen.
    public static void applyTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // The screen left behind slides out to the right.
    public static void animateBack(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    // The next screen slides in from the left.
    public static void animateForward(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }
}
