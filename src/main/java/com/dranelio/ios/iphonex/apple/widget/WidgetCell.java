/*
 * A list row for one widget: once inflated, it binds the label and preview from a row entry and
 * stores in its tag the info used to add that widget.
 */
package com.dranelio.ios.iphonex.apple.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranelio.ios.iphonex.apple.LauncherAppWidgetInfo;
import com.dranelio.ios.iphonex.apple.R;
import com.dranelio.ios.iphonex.apple.WidgetPreviewLoader;

/**
 * A widget row: preview, label and drag handle. Its tag is the widget that a tap adds.
 */
public class WidgetCell extends LinearLayout {
    public ImageView mPreview;
    public TextView mLabel;

    public WidgetCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPreview = findViewById(R.id.widget_preview);
        mLabel = findViewById(R.id.widget_name);
    }

    public void applyFromRowEntry(WidgetListRowEntry entry, WidgetPreviewLoader loader) {
        AppWidgetProviderInfo info = entry.widgets.widgetInfo;
        mLabel.setText(info.label);
        // The preview image is whatever the loader returns for this provider's info.
        mPreview.setImageDrawable(loader.getPreview(info));
        // The tag carries INVALID_APPWIDGET_ID because no widget id is bound here; only the
        // provider component identifies the widget.
        setTag(new LauncherAppWidgetInfo(AppWidgetManager.INVALID_APPWIDGET_ID, entry.widgets.componentName));
    }
}
