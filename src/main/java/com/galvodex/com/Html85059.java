/*
 * Hosts a WebView that shows a packaged HTML page or a configured start url, with a toolbar title,
 * a banner ad and a refresh menu item that becomes a spinner while a page loads. PageClient
 * decides for each navigation whether the WebView loads it or an Intent hands it to another app,
 * and keeps the latest url in lastUrl so a landing on a blank page can be retried.
 * PageChromeClient answers geolocation prompts, parking the WebView's callback and origin in
 * pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult settles them. The
 * lifecycle methods pause and resume the WebView and cookie syncing together with the activity.
 */
package com.galvodex.com;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html85059 extends AndromoActivity {

    WebView webView;
    /**
     * -1 marks the colour as not yet resolved; onCreate asks AppConfig only while it still holds
     * -1.
     */
    int themeColor = -1;

    /**
     * Both permissions are requested together, and the prompt handler allows location only when
     * both are held.
     */
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Ties a permission result back to the pending geolocation prompt; results with any other code
     * go to super.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 1;

    /**
     * With it false, as initialised, sms and smsto links go through launchIntentForUri; with it
     * true, every scheme not matched earlier in handleUrl goes through the web-fallback branch
     * instead.
     */
    private boolean handleCustomSchemes = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu built mid-load can still show
     * the spinner.
     */
    private boolean pageLoading = false;
    /**
     * Null until onCreateOptionsMenu runs; every use checks for null first.
     */
    MenuItem refreshItem;

    /**
     * Gates both the WebView geolocation setting in onCreate and the answer PageChromeClient gives
     * to each prompt.
     */
    private boolean geolocationAllowed = true;
    /**
     * Drives five zoom and viewport settings at once in onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Set only while a system permission request or rationale dialog is open for a geolocation
     * prompt; onRequestPermissionsResult delivers the answer and clears both fields.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it on
     * webView, so a WebView lacking the method is skipped; a missing method or a failing call is
     * swallowed and the caller carries on.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView == null) return;
        try {
            Method m = WebView.class.getMethod(methodName);
            m.invoke(webView);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Replaces the refresh item's view with an indeterminate ProgressBar; onPageFinished restores
     * it by setting the action view back to null.
     */
    protected final void startRefreshing() {
        if (refreshItem != null) {
            MenuItemCompat.setActionView(refreshItem, new ProgressBar(this));
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html85059_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Shared by every instance; isParentReachable asks it whether the activity runs under the
     * "material" theme.
     */
    private static ThemeResolver parentChecker = new ThemeResolver();

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(
            Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (themeColor == -1)
            themeColor = AppConfig.getThemeColor(this);
        setToolbarTitle(R.string.Html85059_activity_title);

        // Must come before the CookieSyncManager.getInstance calls in onResume, onPause and
        // onPageFinished.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());
        // With the flag off the setting is left untouched, and PageChromeClient still
        // refuses every prompt.
        if (geolocationAllowed)
            webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new PageClient());
        // JavaScript may open new windows without a user gesture; those requests reach the chrome
        // client.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        // Turn on database support
        webView.getSettings().setDatabaseEnabled(true);
        // Built from the package name, so a package "a.b" stores databases under
        // "/data/data/a.b/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        // Allow mixed content and third-party cookies on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources; third-party
            // cookies are accepted for this WebView only.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // ECLAIR_MR1 is API 7, so plugins are switched on from API 8 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Built-in zoom follows zoomEnabled while the on-screen zoom buttons stay hidden, leaving
        // pinch gestures as the way to zoom.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        // Overview mode with a wide viewport lays the page out at its declared width and zooms out
        // to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Hand downloads to an app that can view them, or open them externally.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                // Asks for an app that views this url with its MIME type; if none exists,
                // ActivityNotFoundException sends the url to FeatureCheck.openExternal instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    FeatureCheck.openExternal(webView.getContext(), url);
                }
            }
        });

        String web_filename = "";
        Intent callingIntent = getIntent();
        if (callingIntent != null) {
            web_filename = callingIntent.getStringExtra("com.galvodex.com.NAVIGATION_PAGE");
        }
        if (web_filename != null && !web_filename.equals("")) {
            String web_uri = "file:///android_asset/Html85059" + web_filename;
            webView.loadUrl(web_uri);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html85059_webview_content));
            }
        }

        // The layout must provide contentAdLayout for the banner.
        LinearLayout adwhirlLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner( this, adwhirlLayout, AdSettings.AdIds.contentAdId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        refreshItem = menu.findItem(R.id.refresh);
        // The page may have started loading before the menu existed; this shows the spinner late
        // in that case.
        if (pageLoading)
            startRefreshing();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDone = false;
        // Back walks the WebView history first; only when there is no earlier page does the key go
        // to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            isDone = true;
        }
        if (!isDone) {
            isDone = super.onKeyDown(keyCode, event);
        }
        return isDone;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDone = true;
        switch (item.getItemId()) {
            // Reloading fires onPageStarted, which turns the refresh item into a spinner.
            case R.id.refresh:
                if (webView != null)
                    webView.reload();
                break;
            default:
                isDone = super.onOptionsItemSelected(item);
                break;
        }
        return isDone;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super.onPause; cookie syncing stops while paused and onResume starts it
        // again.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_LOCATION:
                // The result is consumed only when a geolocation prompt is waiting; otherwise the
                // switch falls through to super.
                if (pendingGeoCallback != null && pendingGeoOrigin != null) {
                    boolean permitted = false;
                    // Location is permitted only when the result array is non-empty and every
                    // entry is granted: [GRANTED, GRANTED] allows, [GRANTED, DENIED] denies, and
                    // an empty array (an interrupted request) denies.
                    if (grantResults.length > 0) {
                        permitted = true;
                        for (int r : grantResults) {
                            if (r != PackageManager.PERMISSION_GRANTED) {
                                permitted = false;
                                break;
                            }
                        }
                    }
                    // The third argument false tells the WebView not to retain the decision, so
                    // the next prompt from this origin asks again.
                    pendingGeoCallback.invoke(pendingGeoOrigin, permitted, false);
                    // Clearing both fields sends later results with the same code to super.
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;
                    break;
                }
                // No pending request: fall through to the default handling.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the back/forward list so onCreate can restore it when the activity is recreated
        // without a page extra.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must contain webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }

    /**
     * Routes each navigation: handleUrl returns true when it consumed the url (an Intent, a toast
     * or a retry) and false when the WebView should load it itself.
     */
    private final class PageClient extends WebViewClient {
        /**
         * The latest url loaded or launched; the about:blank branch retries or relaunches it.
         */
        String lastUrl = "";

        /**
         * Records the uri in lastUrl before launching so a later blank-page landing can relaunch
         * it; any failure to build or start the Intent shows a toast and returns false.
         */
        private boolean launchIntentForUri(Uri smsUri, String scheme) {
            boolean launched = false;
            lastUrl = smsUri.toString();
            try {
                Intent smsIntent = FeatureCheck.createIntent(smsUri, scheme);
                startActivity(smsIntent);
                launched = true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return launched;
        }

        /**
         * An errorTextId of 0 makes a failed launch silent; lastUrl is updated whether or not the
         * launch works.
         */
        private boolean launchIntent(String intentName, Uri uri, int errorTextId) {
            boolean launched = false;
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(intentName, uri);
                startActivity(intent);
                launched = true;
            } catch (Exception e) {
                if (errorTextId != 0)
                    Toast.makeText(getApplicationContext(), errorTextId, Toast.LENGTH_SHORT).show();
            }
            return launched;
        }

        /**
         * Schemes are checked in a fixed order: app uris, tel, sms/smsto (only while
         * handleCustomSchemes is false), mailto, geo, market, vnd.youtube, then the rest. Every
         * Intent branch leaves handled true even when no app opens the link, so the WebView never
         * tries to load these schemes.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            boolean handled = true;
            Uri fallbackUri = null;
            String fallbackUrl = null;
            String scheme = uri.getScheme();
            String url = uri.toString();

            if (UriChecks.isAppUri(uri)) { // Links handled by the app itself.
                if (!FeatureCheck.openUri(Html85059.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.describe(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
            } else if ("tel".equals(scheme)) { // Open the dialer.
                // The number is taken out of the uri by UriChecks.phoneNumber and rebuilt through
                // IntentFactory before the dialer is opened.
                launchIntent(Intent.ACTION_DIAL, IntentFactory.buildUri(UriChecks.phoneNumber(uri), 5432), R.string.dialer_not_available);
            } else if (!handleCustomSchemes
                    && ("sms".equals(scheme) || "smsto".equals(scheme))) { // SMS with a standard Android client
                launchIntentForUri(IntentFactory.buildUri(uri, 5432), scheme);
            } else if ("mailto".equals(scheme)) { // Send an email
                launchIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_email_clients_configured);
            } else if ("geo".equals(scheme)) { // Show a map location
                launchIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
            } else if ("market".equals(scheme)) { // Open a store link
                launchIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
            } else if ("vnd.youtube".equals(scheme)) { // Open in the YouTube app
                launchIntent(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
            } else {
                if (handleCustomSchemes) {
                    // Web links load here; anything else opens externally through a web fallback.
                    try {
                        // A non-http uri is turned into a web fallback and opened outside the app;
                        // an http uri returns false so the WebView loads it.
                        if (!UriChecks.isHttpUri(uri)) {
                            fallbackUri = IntentFactory.buildWebUri(uri);
                            fallbackUrl = fallbackUri.toString();
                            try {
                                FeatureCheck.openExternal(view.getContext(), fallbackUrl);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                            }
                            lastUrl = fallbackUrl;
                            handled = true;
                        } else {
                            lastUrl = url;
                            handled = false;
                        }
                    } catch (Exception e) {
                        // Any exception in the block above consumes the navigation with a toast. A
                        // non-null fallbackUri means the fallback was built but opening it failed,
                        // so the toast names the fallback and lastUrl takes it.
                        if (UriChecks.isHttpUri(uri)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.sanitize(UriChecks.describe(uri))), Toast.LENGTH_SHORT).show();
                            lastUrl = url;
                            handled = true;
                        } else if (fallbackUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.describe(fallbackUri)), Toast.LENGTH_SHORT).show();
                            lastUrl = fallbackUrl;
                            handled = true;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.describe(uri)), Toast.LENGTH_SHORT).show();
                            lastUrl = url;
                            handled = true;
                        }
                    }
                } else if ("file:///android_asset/webkit/".equals(url)) {
                    // Let the WebView load its internal webkit asset url.
                    handled = false;
                } else if ("about:blank".equalsIgnoreCase(url)) {
                    // Retry the last url after the WebView lands on a blank page.
                    boolean knownScheme = false;
                    // Parses lastUrl to see whether the previous navigation was one handled by an
                    // Intent.
                    Uri previousUri = Uri.parse(lastUrl);
                    if (previousUri != null) {
                        String prev_scheme = previousUri.getScheme();
                        // These schemes mirror the Intent branches above; "andromo" is checked as
                        // it stands.
                        if ("andromo".equals(prev_scheme) || "tel".equals(prev_scheme) || "mailto".equals(prev_scheme)
                                || "geo".equals(prev_scheme) || "market".equals(prev_scheme)
                                || "vnd.youtube".equals(prev_scheme) || "sms".equals(prev_scheme) || "smsto".equals(prev_scheme)) {
                            knownScheme = true;
                        }
                    }
                    if (knownScheme) {
                        // Re-dispatches the previous uri, so after a mailto launch a blank-page
                        // landing runs the mailto branch again; the re-dispatched uri is never
                        // about:blank, so this does not recurse further. handled stays true in
                        // both branches, so about:blank itself is not loaded.
                        handleUrl(view, previousUri);
                    } else {
                        // Reloads the previous url for any scheme not in the list.
                        view.loadUrl(lastUrl);
                    }
                } else { // Let the WebView load everything else.
                    // Recording the url here gives the about:blank branch something to retry.
                    lastUrl = url;
                    handled = false;
                }
            }
            return handled;
        }

        /**
         * From API 24 the request form is used; both overloads funnel into handleUrl.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        /**
         * A null or empty url is consumed (true) and still recorded in lastUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isDone = true;
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                isDone = handleUrl(view, uri);
            } else {
                lastUrl = url;
            }
            return isDone;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        /**
         * Restores the refresh item and flushes cookies to storage once the page is done.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.setActionView(refreshItem, null);
            }
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            // Set before startRefreshing so a menu created afterwards also shows the spinner.
            pageLoading = true;
            startRefreshing();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Grows web database quotas and answers geolocation prompts against the app's runtime location
     * permissions.
     */
    private final class PageChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseId, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimate each time a quota is exceeded; an estimate of 1 MB sets a
            // 2 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation off, every prompt is refused without retaining the answer.
            if (!geolocationAllowed) {
                callback.invoke(origin, false, false);
            } else {
                // When both permissions are already held the origin is allowed at once, and the
                // decision is not retained.
                if (ContextCompat.checkSelfPermission(Html85059.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Html85059.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Locations are already permitted
                    callback.invoke(origin, true, false);
                } else {
                    // Ask for the permissions, explaining first when the system suggests it.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    // If the system suggests a rationale for either permission, a dialog explains
                    // first: OK requests both permissions, while Cancel or dismissing the dialog
                    // refuses the origin directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html85059.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html85059.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String alertText = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener mMessageClickedDialog = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // The answer comes back through onRequestPermissionsResult
                                        // with PERMISSION_REQUEST_LOCATION, which completes the
                                        // parked callback.
                                        ActivityCompat.requestPermissions(Html85059.this, locationPermissions, PERMISSION_REQUEST_LOCATION);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener mCancelClickedDialog = new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Html85059.this)
                                .setMessage(alertText)
                                .setPositiveButton(android.R.string.ok, mMessageClickedDialog)
                                .setNegativeButton(android.R.string.cancel, mMessageClickedDialog);
                        // Covers the dialog being dismissed without pressing a button.
                        builder.setOnCancelListener(mCancelClickedDialog);
                        builder.create().show();
                    } else {
                        // No rationale needed, so the system request is shown straight away.
                        ActivityCompat.requestPermissions(Html85059.this, locationPermissions, PERMISSION_REQUEST_LOCATION);
                    }
                }
            }
        }
    }
}
