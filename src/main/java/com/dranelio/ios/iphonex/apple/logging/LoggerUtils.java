/*
 * Thin wrappers over Android's Log: info takes the caller's tag, while errors always use the fixed
 * Launcher tag.
 */
package com.dranelio.ios.iphonex.apple.logging;

import android.util.Log;

public class LoggerUtils {

    public static final String TAG = "Launcher";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
