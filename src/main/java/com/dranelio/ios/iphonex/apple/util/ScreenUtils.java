/*
 * Converts dp to pixels and reads the status and navigation bar heights from the platform's own
 * dimension resources.
 */
package com.dranelio.ios.iphonex.apple.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Screen utilities: dp to pixels and the system bar heights, read from the platform's dimensions.
 */
public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        return dimen(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so a missing bar height comes back
        // as 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
