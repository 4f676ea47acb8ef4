/*
 * Couples an interstitial ad with an action the caller wants run, and keeps static audio state fed
 * by a broadcast receiver. showAd stores the action and, depending on getAdState and tryShow, runs
 * it at once or leaves it for onAdDismissed or onAdError. Subclasses supply loading, showing and
 * state reporting, and call those two hooks when the ad ends so the stored action runs.
 */
package com.galvodex.com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if ("".equals(action)) {
                    String state = intent.getStringExtra("");

                    // Enum valueOf throws if the extra is missing or names no State constant.
                    switch (PlaybackStatus.State.valueOf(state)) {
                        case Paused:
                            // Only the first Paused broadcast after awaitingAudio is set is kept;
                            // the flag is then cleared.
                            if (awaitingAudio) { // Remember the paused audio item.
                                currentAudio = intent.getParcelableExtra("");
                                awaitingAudio = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Cleared right after it runs, so a stored action runs at most once however many paths call
     * runPendingAction.
     */
    private Runnable pendingAction;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * An IDLE state runs the action before tryShow; a failed show or a still-LOADING state runs it
     * right after; otherwise it waits for dismissal or error. Returns what tryShow reported.
     */
    public final boolean showAd(final Runnable action) {
        boolean shown = false;
        pendingAction = action;

        if (getAdState() == AdState.IDLE) {
            runPendingAction();
            AdLoader.refresh();
        }

        shown = tryShow();

        if (!shown || getAdState() == AdState.LOADING) {
            runPendingAction();
            AdLoader.refresh();
        }

        return shown;
    }

    protected abstract void load();

    protected abstract boolean tryShow();

    protected abstract boolean isLoaded();

    protected abstract int getAdState();

    protected abstract boolean canShowFor(Activity parentActivity);

    /**
     * Runs the stored action only from SHOWING or LOADED; the loader is refreshed in every case.
     */
    protected final void onAdDismissed() {
        if ((getAdState() == AdState.SHOWING) || (getAdState() == AdState.LOADED)) {
            runPendingAction();
        }
        AdLoader.refresh();
    }

    protected final void onAdError() {
        if ((getAdState() == AdState.SHOWING) || (getAdState() == AdState.LOADED)) {
            runPendingAction();
        }
        AdLoader.refresh();
    }

    protected void onAdShown() {
    }

    static Context appContext;
    static AudioServiceReceiver audioReceiver;

    boolean active = true;

    static AudioItem currentAudio;
    static boolean awaitingAudio;
}
