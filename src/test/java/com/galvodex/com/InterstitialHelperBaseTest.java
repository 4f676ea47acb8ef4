/*
 * Robolectric tests of how InterstitialHelperBase decides, from an ad's state and show result,
 * whether showAd runs an action at once or holds it until onAdDismissed or onAdError, and when
 * AdLoader.refresh follows. ShadowAdLoader replaces AdLoader.refresh with a counter, and the Ad
 * subclass lets each case fix the state and show result. The counter, awaitingAudio and
 * currentAudio are static, so all tests share them. A last test drives AudioServiceReceiver with
 * Paused intents.
 */
package com.galvodex.com;

import static com.galvodex.com.AdState.IDLE;
import static com.galvodex.com.AdState.LOADED;
import static com.galvodex.com.AdState.LOADING;
import static com.galvodex.com.AdState.SHOWING;
import static com.galvodex.com.InterstitialHelperBase.awaitingAudio;
import static com.galvodex.com.InterstitialHelperBase.currentAudio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InterstitialHelperBaseTest.ShadowAdLoader.class,
        instrumentedPackages = "com.galvodex.com.AdLoader")
public class InterstitialHelperBaseTest {
    /** Counts AdLoader.refresh calls. */
    @Implements(AdLoader.class)
    public static class ShadowAdLoader {
        static int refreshes;

        @Implementation
        protected static void refresh() {
            refreshes++;
        }
    }

    /** An ad whose state and show result the test sets; counts runs of its action. */
    static class Ad extends InterstitialHelperBase {
        int state;
        boolean shows;
        int runs;
        final Runnable action = () -> runs++;

        Ad(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        @Override protected void load() {}
        @Override protected boolean tryShow() { return shows; }
        @Override protected boolean isLoaded() { return state == LOADED; }
        @Override protected int getAdState() { return state; }
        @Override protected boolean canShowFor(Activity parentActivity) { return shows; }
    }

    @After
    public void tearDown() {
        // Static values outlive each test method, so without these resets one test's refreshes or
        // audio state would change the next test's assertions.
        ShadowAdLoader.refreshes = 0;
        awaitingAudio = false;
        currentAudio = null;
    }

    @Test
    public void screenTappedInLauncherOpensOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.entryList).performItemClick(2);
        assertEquals(Html85059.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A null second intent shows that the tap started exactly one screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowAdLoader.refreshes > 0);
    }

    @Test
    public void showAdRunsActionAtOnceOnlyInNamedStates() {
        // Each row is the state, the tryShow result as 0 or 1, and the runs expected at once. In
        // {LOADED, 1, 0} the ad is loaded and shows, so showAd returns true and holds the action.
        // In {LOADED, 0, 1} showing fails, so the action runs at once and a refresh follows.
        int[][] cases = {{IDLE, 0, 1}, {IDLE, 1, 1}, {LOADING, 1, 1}, {LOADED, 0, 1}, {LOADED, 1, 0}, {SHOWING, 1, 0}};
        for (int[] c : cases) { // state, tryShow, runs at once
            Ad ad = new Ad(c[0], c[1] == 1);
            assertEquals(c[1] == 1, ad.showAd(ad.action));
            assertEquals(c[2], ad.runs);
            // A refresh is expected in exactly the rows where the action ran at once.
            assertEquals(c[2] == 1, ShadowAdLoader.refreshes > 0);
            ShadowAdLoader.refreshes = 0;
        }
    }

    @Test
    public void waitingActionRunsOnDismissOrErrorOnlyInNamedStates() {
        for (int state = IDLE; state <= SHOWING; state++) {
            Ad dismissed = waiting(state);
            dismissed.onAdDismissed();
            // The second dismissal checks that a held action runs at most once.
            dismissed.onAdDismissed();
            assertEquals(state == SHOWING || state == LOADED ? 1 : 0, dismissed.runs);
            Ad failed = waiting(state);
            failed.onAdError();
            assertEquals(state == SHOWING || state == LOADED ? 1 : 0, failed.runs);
        }
        // waiting() uses a loaded ad that shows, which the {LOADED, 1, 0} row shows gives no
        // refresh. So all 12 refreshes come from the onAdDismissed and onAdError calls, the
        // repeated dismissal included.
        assertEquals(12, ShadowAdLoader.refreshes);
    }

    /**
     * Returns an ad whose showAd held the action and which was then moved to the given state, so
     * the callback sees that state rather than the one showAd saw.
     */
    private static Ad waiting(int state) {
        Ad ad = new Ad(LOADED, true);
        ad.showAd(ad.action);
        assertEquals(0, ad.runs);
        ad.state = state;
        return ad;
    }

    @Test
    public void pausedIsRememberedOnlyOnceAfterAwaitingAudio() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Context context = RuntimeEnvironment.getApplication();
        // Both extras have the empty name, so "Paused" replaces the item and no item is read.
        Intent paused = new Intent("").putExtra("", new AudioItem()).putExtra("", "Paused");
        AudioItem earlier = new AudioItem();
        currentAudio = earlier;
        // With awaitingAudio false, a Paused intent leaves currentAudio as it was.
        receiver.onReceive(context, paused);
        assertSame(earlier, currentAudio);
        awaitingAudio = true;
        receiver.onReceive(context, new Intent("other").putExtra("", "Paused"));
        assertTrue(awaitingAudio);
        receiver.onReceive(context, paused);
        assertFalse(awaitingAudio);
        // With the flag set, Paused clears it and stores the item read, which is null here since
        // no item survives.
        assertNull(currentAudio);
        currentAudio = earlier;
        // The flag is now false, so a second Paused is ignored and the clear happens once per
        // wait.
        receiver.onReceive(context, paused);
        assertSame(earlier, currentAudio);
    }
}
