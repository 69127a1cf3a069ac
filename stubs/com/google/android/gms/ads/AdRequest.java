package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest. It carries nothing.
 */
public class AdRequest {

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
