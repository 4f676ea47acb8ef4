package com.galvodex.com;

/**
 * Stand-in for the ad network's settings: the made-up id of the content banner.
 */
public final class AdSettings {
    private AdSettings() {
    }

    public static final class AdIds {
        public static final String contentAdId = "content-banner";

        private AdIds() {
        }
    }
}
