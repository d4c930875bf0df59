/*
 * A value key for the app a widget comes from: two instances are equal exactly when their package
 * names are equal.
 */
package com.dranelio.ios.iphonex.apple.model;

/**
 * The app a group of widgets comes from, keyed by its package name.
 */
public class PackageItemInfo {
    public final String packageName;

    public PackageItemInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageItemInfo && packageName.equals(((PackageItemInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        // Matches equals, so instances with the same package name land in the same hash bucket.
        return packageName.hashCode();
    }
}
