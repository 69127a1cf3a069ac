package com.facebook.ads;

/**
 * Stand-in for Audience Network's AdError. The stand-in NativeAd only makes the "no fill" one.
 */
public class AdError {
    String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
