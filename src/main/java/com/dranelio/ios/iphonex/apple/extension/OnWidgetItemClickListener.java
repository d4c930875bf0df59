/*
 * Reports a clicked widget row with its position and cell; EditWidgetView sets one per adapter.
 */
package com.dranelio.ios.iphonex.apple.extension;

import com.dranelio.ios.iphonex.apple.widget.WidgetCell;
import com.dranelio.ios.iphonex.apple.widget.WidgetListRowEntry;

public interface OnWidgetItemClickListener {
    void widgetClick(int position, WidgetListRowEntry rowEntry, WidgetCell cellView);
}
