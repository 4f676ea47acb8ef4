/*
 * Robolectric tests of launcher entries 3 to 8, each of which opens a store link. They read the
 * URI of the VIEW intent started and check how it depends on whether an app resolves it, on the
 * device manufacturer and on FeatureCheck.altStore. Each test gets a new MainActivity, and the
 * static altStore flag is reset after each one.
 */
package com.galvodex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The flag is static, so if it were left set it would reach the next test.
        FeatureCheck.altStore = false;
    }

    /** Taps launcher entry 3..8 (Market243714..19); the uri of the VIEW intent started, or null. */
    private String tap(int entry) {
        shadowOf(main.entryList).performItemClick(entry);
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) {
            // Nothing was started, as when the tap only shows a toast.
            return null;
        }
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    /** Only these urls find an app; starting any other throws ActivityNotFoundException. */
    private void onlyAppsFor(String... urls) {
        // With checking on, starting an intent that no added ResolveInfo matches throws, so each
        // store-app link fails and the code's fallback is what gets started.
        shadowOf(main.getApplication()).checkActivities(true);
        for (String url : urls) {
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
        }
    }

    @Test
    public void storeLinkTappedInLauncherOpensStoreApp() {
        // Without checkActivities every intent starts, so the first link tried, the store app's,
        // is what entry 3 opens.
        assertEquals("market://details?id=com.example.photoviewer", tap(3));
    }

    @Test
    public void withoutStoreAppEachSublinkOpensItsWebAddress() {
        String[] web = {
                "http://play.google.com/store/apps/details?id=com.example.photoviewer",
                "http://play.google.com/store/apps/developer?id=Example+Studio",
                "https://play.google.com/store/apps/dev?id=1234567890",
                "http://play.google.com/store/search?q=wallpapers&c=apps",
                "http://play.google.com/store/apps/details?id=com.example.wallpapers",
                "http://play.google.com/store/apps/top"};
        // Only the web addresses resolve, so each market link fails and every entry must fall back
        // to its own address.
        onlyAppsFor(web);
        for (int i = 0; i < web.length; i++) {
            assertEquals(web[i], tap(3 + i));
        }
    }

    @Test
    public void amazonDeviceOpensAmazonLinksOrToastsForEmptyId() {
        ShadowBuild.setManufacturer("Amazon");
        assertEquals("amzn://apps/android?s=Example+Studio&showAll=1", tap(4));
        assertEquals("amzn://apps/android?s=1234567890&showAll=1", tap(5));
        // Entry 6 starts nothing and shows the unable-to-open toast instead.
        assertNull(tap(6));
        assertEquals(main.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
        String web = "http://www.amazon.com/gp/mas/dl/android?p=com.example.photoviewer";
        onlyAppsFor(web);
        assertEquals(web, tap(3));
    }

    @Test
    public void altStoreOpensItsUriForAppPagesOnly() {
        FeatureCheck.altStore = true;
        // With altStore set, entry 3 uses the appmarket scheme while entry 4 opens nothing.
        assertEquals("appmarket://details?id=com.example.photoviewer", tap(3));
        assertNull(tap(4));
    }
}
