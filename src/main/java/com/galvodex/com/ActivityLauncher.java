package com.galvodex.com;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen, after the interstitial ad when one shows.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        AdLoader.getInterstitial().showAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
