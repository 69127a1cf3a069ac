package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Stand-in for Audience Network's NativeAd. There is no ad service: every load ends in the
 * listener's onError with a "no fill" error, posted on the main looper, so nothing is ever loaded
 * and the getters have no content.
 */
public class NativeAd implements Ad {
    NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.adListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, new AdError("No fill"));
                }
            }
        });
    }

    // Nothing is ever loaded, so there is no valid ad.
    public boolean isAdInvalidated() {
        return true;
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View container, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
    }
}
