/*
 * Caches one label and icon per activity or package, loaded from the PackageManager on first
 * request and kept for the cache's lifetime. Both getEntry overloads go through load, which picks
 * activity info or application info by the key's type.
 */
package com.dranelio.ios.iphonex.apple;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Labels and icons of activities and apps, loaded once from the PackageManager.
 */
public class IconCache {

    public static class Entry {
        public CharSequence title;
        public Drawable icon;
    }

    public final PackageManager mPm;
    /**
     * Keys are ComponentName for activities and String for packages, so an app and its activities
     * get separate entries.
     */
    public final HashMap<Object, Entry> mCache = new HashMap<>();

    public IconCache(Context context) {
        mPm = context.getPackageManager();
    }

    public Entry getEntry(ComponentName activity) {
        return load(activity, activity.getPackageName());
    }

    public Entry getEntry(String packageName) {
        return load(packageName, packageName);
    }

    /** What is not installed gets its package name and the default icon. */
    private Entry load(Object key, String packageName) {
        Entry entry = mCache.get(key);
        // A failed lookup is cached too, so a package installed later keeps its fallback label and
        // icon in this cache until a new IconCache is built.
        if (entry == null) {
            entry = new Entry();
            try {
                PackageItemInfo info = key instanceof ComponentName
                        ? mPm.getActivityInfo((ComponentName) key, 0) : mPm.getApplicationInfo(packageName, 0);
                entry.title = info.loadLabel(mPm);
                entry.icon = info.loadIcon(mPm);
            } catch (PackageManager.NameNotFoundException e) {
                // For example, getEntry("com.example.mail") with no such package yields the title
                // com.example.mail and the default activity icon.
                entry.title = packageName;
                entry.icon = mPm.getDefaultActivityIcon();
            }
            mCache.put(key, entry);
        }
        return entry;
    }
}
