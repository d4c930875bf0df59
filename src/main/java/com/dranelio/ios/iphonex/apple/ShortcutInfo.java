/*
 * App item whose title and icon are copied from the IconCache entry at construction. The intent
 * targets the exact component with the launcher category and a new task.
 */
package com.dranelio.ios.iphonex.apple;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app: its label, icon and launch intent.
 */
public class ShortcutInfo extends ItemInfo {
    public CharSequence title;
    public Drawable icon;
    public Intent intent;

    public ShortcutInfo(ComponentName componentName, IconCache iconCache) {
        IconCache.Entry entry = iconCache.getEntry(componentName);
        title = entry.title;
        icon = entry.icon;
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
