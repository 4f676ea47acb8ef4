package com.galvodex.com;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo is set as wallpaper on this device.
 */
public final class WallpaperHelper {
    /**
     * Settings of the app: chooserPreferred sends photos through the "set as" chooser on any
     * system, alternative opens the system's wallpaper picker when no app takes the photo.
     */
    static boolean chooserPreferred = false;
    static boolean alternative = false;

    private WallpaperHelper() {
    }

    public static boolean isChooserPreferred() {
        return chooserPreferred;
    }

    public static boolean hasAlternative() {
        return alternative;
    }

    public static void launchAlternative(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
