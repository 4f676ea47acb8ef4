package com.galvodex.com;

import android.content.Context;
import android.util.TypedValue;

/**
 * Values the screens read from the app's theme.
 */
public final class AppConfig {
    private AppConfig() {
    }

    /**
     * The theme's primary colour, or -1 when the theme sets none.
     */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
            return value.data;
        }
        return -1;
    }
}
