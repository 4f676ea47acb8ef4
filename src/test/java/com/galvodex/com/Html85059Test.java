/*
 * Robolectric tests of the Html85059 web page screen, driven through the WebViewClient,
 * WebChromeClient and download listener that the WebView shadow captures. They cover where the
 * first page comes from, how each link scheme is handled or handed to another app, the refresh
 * indicator, back navigation, downloads, and the geolocation prompt with its two location
 * permissions. The geo callback appends every answer to answers, so a test reads the whole
 * sequence of grants and refusals.
 */
package com.galvodex.com;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.Intent.ACTION_VIEW;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Html85059Test {
    /**
     * Prefix the WebView uses for files under assets/Html85059, and PAGE is the index page there.
     */
    private static final String ASSETS = "file:///android_asset/Html85059/", PAGE = ASSETS + "index.html";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Boolean> answers = new ArrayList<>();
    /**
     * Receives the screen's answer to the geolocation prompt, checks the origin and that the
     * answer is never to be remembered, then records it.
     */
    private final GeolocationPermissions.Callback geo = (origin, allow, retain) -> {
        assertEquals("https://maps.example", origin);
        assertFalse(retain);
        answers.add(allow);
    };

    private static ActivityController<Html85059> start(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html85059.class);
        // A null page leaves the extra out, so the screen loads its default.
        if (page != null) intent.putExtra("com.galvodex.com.NAVIGATION_PAGE", page);
        ActivityController<Html85059> c = Robolectric.buildActivity(Html85059.class, intent).setup();
        // Idling runs the work posted during setup before the tests inspect the screen.
        idle();
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowWebView web(Html85059 page) {
        return shadowOf(page.webView);
    }

    private static boolean follow(Html85059 page, String url) {
        // Calls the client directly: true means the screen dealt with the link itself, and false
        // means the WebView loads it.
        return web(page).getWebViewClient().shouldOverrideUrlLoading(page.webView, url);
    }

    private void prompt(Html85059 page) {
        web(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example", geo);
        idle();
    }

    private static void back(Html85059 page) {
        // Sends a full press, down then up.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Registers an app whose one activity takes VIEW https links, limited to the given MIME type
     * when type is not null; with activity checks on, only links matching such a filter can start.
     */
    private void viewer(String name, String type) throws Exception {
        ComponentName viewer = new ComponentName("com.example." + name, "com.example.Main");
        IntentFilter filter = new IntentFilter(ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        if (type != null) filter.addDataType(type);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void launcherOpensPageShippedInAssets() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 2 of the launcher opens this page.
        shadowOf(main.entryList).performItemClick(2);
        Intent next = shadowOf(main).getNextStartedActivity();
        Html85059 page = Robolectric.buildActivity(Html85059.class, next).setup().get();
        String url = page.getString(R.string.Html85059_webview_content);
        // The default URL comes from a string resource and must point into the shipped asset
        // folder.
        assertEquals(url, web(page).getLastLoadedUrl());
        assertTrue(url.startsWith(ASSETS));
        // open throws if the file is missing, so this proves the page ships with the app.
        page.getAssets().open("Html85059/" + url.substring(ASSETS.length())).close();
    }

    @Test
    public void loadsExtraPageOrSavedStateInsteadOfDefault() {
        // The extra is a path under ASSETS with its fragment kept, so "/index.html#links" loads
        // ASSETS plus "index.html#links".
        assertEquals(ASSETS + "index.html#links", web(start("/index.html#links").get()).getLastLoadedUrl());

        ActivityController<Html85059> c = start(null);
        web(c.get()).pushEntryToHistory(PAGE);
        web(c.get()).pushEntryToHistory("https://example.com/");
        // Recreating saves and restores the WebView state, so the last URL and its back history
        // return instead of the default page.
        c.recreate();
        assertEquals("https://example.com/", c.get().webView.getUrl());
        assertTrue(c.get().webView.canGoBack());
    }

    @Test
    public void appLinkOpensNamedScreenElseToastsFailure() {
        Html85059 page = start(null).get();
        assertTrue(follow(page, "andromo://Gallery146781"));
        assertEquals(Gallery146781.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // An unknown name is still reported as handled, so the WebView stays put, but nothing
        // starts and a toast names the link.
        assertTrue(follow(page, "andromo://NoSuchScreen"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("Failed to open andromo://NoSuchScreen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handsOffOtherSchemesToApps() {
        Html85059 page = start(null).get();
        // Each link keeps its exact data; only tel and smsto change the action, to DIAL and
        // SENDTO.
        String[][] cases = {{"tel:5550100", Intent.ACTION_DIAL}, {"sms:5550100", ACTION_VIEW},
                {"smsto:5550100", Intent.ACTION_SENDTO}, {"mailto:hi@example.com", ACTION_VIEW},
                {"geo:0,0?q=Main+Street", ACTION_VIEW}, {"market://details?id=x.y", ACTION_VIEW},
                {"vnd.youtube:example01", ACTION_VIEW}};
        for (String[] c : cases) {
            assertTrue(c[0], follow(page, c[0]));
            Intent sent = shadowOf(page).getNextStartedActivity();
            assertEquals(c[0], c[1], sent.getAction());
            assertEquals(c[0], sent.getDataString());
        }
        follow(page, "tel://5550100");
        assertEquals("tel:5550100", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void toastsPerSchemeWhenNoAppTakesLink() {
        Html85059 page = start(null).get();
        // Now startActivity throws when no activity matches, and that failure is what brings up
        // these toasts.
        shadowOf(app).checkActivities(true);
        String[][] cases = {
                {"tel:5550100", "No dialer available."},
                {"sms:5550100", "No app found to open this link."},
                {"mailto:hello@example.com", "No email client configured."},
                {"geo:0,0", "No app found to open the map location."},
                {"market://details?id=x.y", "No app found to open the store link."},
                {"vnd.youtube:example01", "No app found to open this link."}};
        for (String[] c : cases) {
            // Cleared so each case reads only its own toast.
            ShadowToast.reset();
            assertTrue(c[0], follow(page, c[0]));
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aboutBlankRepeatsLastHandOffAndWebLinksLoadInView() {
        Html85059 page = start(null).get();
        follow(page, "mailto:hello@example.com");
        shadowOf(page).getNextStartedActivity();
        // about:blank re-sends the last link handed off, here the mailto.
        assertTrue(follow(page, "about:blank"));
        assertEquals("mailto:hello@example.com", shadowOf(page).getNextStartedActivity().getDataString());

        // Web, file and ftp links all return false and start nothing, so the WebView loads them
        // itself.
        for (String url : new String[]{"https://example.com/", "file:///android_asset/webkit/", "ftp://example.com/f"}) {
            assertFalse(url, follow(page, url));
        }
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void refreshReloadsAndShowsIndicatorFromStartToEnd() {
        Html85059 page = start(null).get();
        // The refresh menu item reloads the WebView once.
        assertTrue(shadowOf(page).clickMenuItem(R.id.refresh));
        assertEquals(1, web(page).getReloadInvocations());

        WebViewClient client = web(page).getWebViewClient();
        client.onPageStarted(page.webView, PAGE, null);
        assertTrue(page.refreshItem.getActionView() instanceof ProgressBar);
        // Rebuilding the menu mid-load keeps the spinner in place.
        page.invalidateOptionsMenu();
        idle();
        assertTrue(page.refreshItem.getActionView() instanceof ProgressBar);
        client.onPageFinished(page.webView, PAGE);
        // Finishing the page removes the spinner.
        assertNull(page.refreshItem.getActionView());
    }

    @Test
    public void backStepsThroughHistoryThenLeaves() {
        Html85059 page = start(null).get();
        web(page).pushEntryToHistory(PAGE);
        web(page).pushEntryToHistory("https://example.com/");
        // The first back steps from example.com to PAGE; the second, with no history left,
        // finishes the screen.
        back(page);
        assertEquals(PAGE, page.webView.getUrl());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadOpensInAppForTypeElseExternally() throws Exception {
        Html85059 page = start(null).get();
        shadowOf(app).checkActivities(true);
        String file = "https://example.com/a.pdf";
        viewer("browser", null);
        // The arguments are url, user agent, content disposition, MIME type and length; with only
        // a type-less https viewer, the URL is opened with no type.
        web(page).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 9);
        Intent external = shadowOf(page).getNextStartedActivity();
        assertEquals(file, external.getDataString());
        assertNull(external.getType());

        // Once an app declares application/pdf, the intent carries that type.
        viewer("reader", "application/pdf");
        web(page).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 9);
        Intent typed = shadowOf(page).getNextStartedActivity();
        assertEquals(file, typed.getDataString());
        assertEquals("application/pdf", typed.getType());
    }

    @Test
    public void locationAnsweredAtOnceOnlyWhenBothPermissionsHeld() {
        Html85059 page = start(null).get();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // Holding only fine location is not enough, so nothing is answered yet and both
        // permissions are requested with code 1.
        prompt(page);
        assertTrue(answers.isEmpty());
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, asked.requestedPermissions);

        Html85059 held = start(null).get();
        // With both held, the prompt is answered true at once and nothing is requested; answers
        // shows only this answer because the first page never got one.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        prompt(held);
        assertEquals(List.of(true), answers);
        assertNull(shadowOf(held).getLastRequestedPermission());
    }

    @Test
    public void locationResultGrantsOnlyWhenEveryResultGranted() {
        String[] perms = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        int[][] results = {{PERMISSION_GRANTED, PERMISSION_GRANTED}, {PERMISSION_GRANTED, PERMISSION_DENIED},
                {PERMISSION_DENIED, PERMISSION_GRANTED}, {}};
        for (int[] r : results) {
            Html85059 page = start(null).get();
            prompt(page);
            page.onRequestPermissionsResult(1, perms, r);
            // This second, all-granted result adds no answer, so each prompt is answered once.
            page.onRequestPermissionsResult(1, perms, results[0]);
        }
        // Only both granted gives true; a denial in either place or an empty result refuses.
        assertEquals(List.of(true, false, false, false), answers);
    }

    @Test
    public void rationaleDialogRequestsOnOkAndRefusesOnNegativeOrCancel() {
        Html85059 page = start(null).get();
        // Makes the rationale dialog show before any request.
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        prompt(page);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(page).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK requests with code 1 and leaves the answer to the permission result.
        assertEquals(1, shadowOf(page).getLastRequestedPermission().requestCode);
        assertTrue(answers.isEmpty());

        // The negative button and then cancelling the dialog each refuse at once.
        prompt(page);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        prompt(page);
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(List.of(false, false), answers);
    }
}
