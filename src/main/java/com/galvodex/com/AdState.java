package com.galvodex.com;

/**
 * The states an interstitial ad goes through, as InterstitialHelperBase.getAdState returns them.
 */
public final class AdState {
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int LOADED = 2;
    public static final int SHOWING = 3;

    private AdState() {
    }
}
