/*
 * Extends the base switches with a search-bar placement flag, a dark-theme flag and vibrancy and
 * blur checks that always return true.
 */
package com.dranelio.ios.iphonex.apple.config;

import android.content.Context;

/**
 * Flags definitions.
 */
public final class FeatureFlags extends BaseFlags {

    public static boolean QSB_ON_FIRST_SCREEN = false;

    public static boolean isVibrancyEnabled(Context context) {
        return true;
    }

    public static boolean isBlurEnabled(Context context) {
        return true;
    }

    public static boolean useDarkTheme = true;

}
