/*
 * An immutable pair made of one widget and the app it comes from; WidgetsDiffReporter sorts and
 * matches rows by the app's title and the widget's label.
 */
package com.dranelio.ios.iphonex.apple.widget;

import com.dranelio.ios.iphonex.apple.model.PackageItemInfo;
import com.dranelio.ios.iphonex.apple.model.WidgetItem;

/**
 * A row of the widget lists: one widget and the app it comes from.
 */
public class WidgetListRowEntry {
    public final PackageItemInfo pkgItem;
    public final WidgetItem widgets;

    public WidgetListRowEntry(PackageItemInfo pkgItem, WidgetItem widgets) {
        this.pkgItem = pkgItem;
        this.widgets = widgets;
    }
}
