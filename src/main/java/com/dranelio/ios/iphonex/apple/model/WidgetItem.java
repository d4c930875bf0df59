/*
 * Wraps one AppWidgetProviderInfo and keeps the provider component beside it for direct access.
 */
package com.dranelio.ios.iphonex.apple.model;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

/**
 * One widget a provider offers. activityInfo is set only for shortcuts, which are not loaded here.
 */
public class WidgetItem {
    public final ComponentName componentName;
    public final AppWidgetProviderInfo widgetInfo;
    public final ActivityInfo activityInfo;

    public WidgetItem(AppWidgetProviderInfo info) {
        // componentName is taken from info, so both fields describe the same widget, and this
        // constructor always leaves activityInfo null.
        componentName = info.provider;
        widgetInfo = info;
        activityInfo = null;
    }
}
