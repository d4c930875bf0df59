/*
 * Gives the image for a widget row. A previewImage of 0 means none, and a drawable the
 * PackageManager cannot find counts as none too. In either case the provider's package icon comes
 * from the shared IconCache.
 */
package com.dranelio.ios.iphonex.apple;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads what a widget row shows: the widget's preview image, else its app's icon.
 */
public class WidgetPreviewLoader {
    public final Context mContext;
    public final IconCache mIconCache;

    public WidgetPreviewLoader(Context context, IconCache iconCache) {
        mContext = context;
        mIconCache = iconCache;
    }

    public Drawable getPreview(AppWidgetProviderInfo info) {
        String packageName = info.provider.getPackageName();
        // For example, a provider with previewImage 0 in com.example.clock skips the
        // PackageManager and shows the icon of com.example.clock.
        Drawable preview = info.previewImage == 0 ? null
                : mContext.getPackageManager().getDrawable(packageName, info.previewImage, null);
        return preview != null ? preview : mIconCache.getEntry(packageName).icon;
    }
}
