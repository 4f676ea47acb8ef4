package com.galvodex.com;

import android.net.Uri;

/**
 * Builds the uris that web page links are handed on with.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    /**
     * The uri to hand on for a link. The caller's number is taken as it is and leaves the uri
     * unchanged.
     */
    public static Uri buildUri(Uri uri, int code) {
        return uri;
    }

    /**
     * The web address for a link of another scheme.
     */
    public static Uri buildWebUri(Uri uri) {
        return uri.buildUpon().scheme("http").build();
    }
}
