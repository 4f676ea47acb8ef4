package com.galvodex.com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * What the device and the app's settings allow, and the links that open other apps.
 */
public final class FeatureCheck {
    /**
     * Settings of the app: a build for an alternate store sets altStore, one that must not change
     * the wallpaper sets wallpaperDisabled.
     */
    static boolean altStore = false;
    static boolean wallpaperDisabled = false;

    private FeatureCheck() {
    }

    public static boolean isWallpaperDisabled() {
        return wallpaperDisabled;
    }

    /**
     * An Amazon device, by its maker.
     */
    public static boolean isAmazon() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The Amazon link for a store sublink: an app's page for details?id=, a search for a developer's
     * apps for developer?id= and dev?id=, else "".
     */
    public static String amazonId(String sublink) {
        String id = sublink.substring(sublink.indexOf('=') + 1);
        if (sublink.startsWith("details?id=")) {
            return "android?p=" + id;
        } else if (sublink.startsWith("developer?id=") || sublink.startsWith("dev?id=")) {
            return "android?s=" + id + "&showAll=1";
        }
        return "";
    }

    public static boolean hasAltStore() {
        return altStore;
    }

    /**
     * The alternate store's link to an app's page, or "" when the sublink names no app.
     */
    public static String altStoreId(Context context, String sublink) {
        if (sublink.startsWith("details?id=")) {
            return "appmarket://details?id=" + sublink.substring("details?id=".length());
        }
        return "";
    }

    /**
     * Opens url in the app that takes it, else fallbackUrl.
     */
    public static void openUrlWithFallback(Context context, String url, String fallbackUrl) {
        try {
            openExternal(context, url);
        } catch (ActivityNotFoundException e) {
            openExternal(context, fallbackUrl);
        }
    }

    /**
     * Throws ActivityNotFoundException when no app takes the url.
     */
    public static void openExternal(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * An sms or smsto link for the messaging app.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens the app's own entry that an app link names by its host, andromo://Gallery146781 for
     * example: a screen through ActivityLauncher, a store link through its runIntent. False when
     * the link names none.
     */
    public static boolean openUri(Activity activity, Uri uri) {
        try {
            Class<?> entry = Class.forName(FeatureCheck.class.getPackage().getName() + "." + uri.getHost());
            if (Activity.class.isAssignableFrom(entry)) {
                ActivityLauncher.launch(activity, new Intent(activity, entry));
            } else {
                entry.getMethod("runIntent", Context.class).invoke(entry.newInstance(), activity);
            }
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
