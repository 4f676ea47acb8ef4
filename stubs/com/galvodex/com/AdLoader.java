package com.galvodex.com;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: no banner ever loads, so the banner area
 * is hidden, and the interstitial never has an ad, so each action runs at once.
 */
public final class AdLoader {
    private static final Interstitial interstitial = new Interstitial();

    private AdLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, String adId) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public static InterstitialHelperBase getInterstitial() {
        return interstitial;
    }

    public static void refresh() {
        interstitial.load();
    }

    /**
     * Stand-in interstitial: it stays IDLE, as no ad is ever loaded.
     */
    static final class Interstitial extends InterstitialHelperBase {
        @Override
        protected void load() {
        }

        @Override
        protected boolean tryShow() {
            return false;
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected int getAdState() {
            return AdState.IDLE;
        }

        @Override
        protected boolean canShowFor(Activity parentActivity) {
            return false;
        }
    }
}
