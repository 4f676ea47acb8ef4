package com.galvodex.com;

import android.net.Uri;

/**
 * Tests and texts for the links that a web page opens.
 */
public final class UriChecks {
    private UriChecks() {
    }

    /**
     * A link to one of the app's own entries.
     */
    public static boolean isAppUri(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    public static boolean isHttpUri(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    /**
     * The link as a person reads it in a message.
     */
    public static String describe(Uri uri) {
        return uri.toString();
    }

    /**
     * The text without its query, which may hold private values.
     */
    public static String sanitize(String text) {
        int query = text.indexOf('?');
        return query < 0 ? text : text.substring(0, query);
    }

    /**
     * A tel link with the number alone, tel://555 becoming tel:555.
     */
    public static Uri phoneNumber(Uri uri) {
        String number = uri.getSchemeSpecificPart();
        return Uri.fromParts("tel", number.startsWith("//") ? number.substring(2) : number, null);
    }
}
