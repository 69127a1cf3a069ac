package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for Google Mobile Ads' AdLoader. There is no ad service: every load ends in the ad
 * listener's onAdFailedToLoad with the no-fill code, posted on the main looper, and no ad is shown.
 */
public class AdLoader {
    AdListener adListener;

    AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // 3 is the "no fill" error code
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public static class Builder {
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        // No ad ever loads, so the loaded listener is never called.
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        // The last listener given wins.
        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
