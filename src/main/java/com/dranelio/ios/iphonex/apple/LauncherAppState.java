/*
 * Process-wide holder of one IconCache and one WidgetPreviewLoader that shares it. Both are built
 * on the application context.
 */
package com.dranelio.ios.iphonex.apple;

import android.content.Context;

/**
 * The state shared by the launcher's screens: the caches of app icons and widget previews.
 */
public class LauncherAppState {

    public static LauncherAppState INSTANCE;

    public final Context mContext;
    public final IconCache mIconCache;
    public final WidgetPreviewLoader mWidgetCache;

    public static LauncherAppState getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt, with empty caches, when the application context differs from
        // the one it was built on, so an earlier Application's state is never reused.
        if (INSTANCE == null || INSTANCE.mContext != app) {
            INSTANCE = new LauncherAppState(app);
        }
        return INSTANCE;
    }

    public LauncherAppState(Context context) {
        mContext = context;
        mIconCache = new IconCache(context);
        mWidgetCache = new WidgetPreviewLoader(context, mIconCache);
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public WidgetPreviewLoader getWidgetCache() {
        return mWidgetCache;
    }
}
