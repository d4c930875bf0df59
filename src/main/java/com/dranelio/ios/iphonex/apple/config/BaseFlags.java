/*
 * Static switches that the launcher reads as global settings; the values can be changed at
 * runtime.
 */
package com.dranelio.ios.iphonex.apple.config;

public abstract class BaseFlags {

    public static boolean LAUNCHER3_LEGACY_FOLDER_ICON = false;

    public static boolean LAUNCHER3_NEW_FOLDER_ANIMATION = true;

    public static boolean LAUNCHER3_DISABLE_PINCH_TO_OVERVIEW = true;

    public static boolean LAUNCHER3_DISABLE_ICON_NORMALIZATION = false;
}
