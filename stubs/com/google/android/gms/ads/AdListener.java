package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener. Ads are not rebuilt here: AdLoader.loadAd only ever
 * calls onAdFailedToLoad.
 */
public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }
}
