/*
 * App widget item pairing the id bound in the AppWidgetHost with its provider, which Workspace
 * saves and restores.
 */
package com.dranelio.ios.iphonex.apple;

import android.content.ComponentName;

/**
 * An app widget on the Today page: its app widget id and provider.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    public int appWidgetId;
    public ComponentName providerName;

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
    }
}
