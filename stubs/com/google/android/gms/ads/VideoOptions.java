package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' VideoOptions. The options are not used, as no ad loads.
 */
public class VideoOptions {

    public static class Builder {

        public Builder() {
        }

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
