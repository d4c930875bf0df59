/*
 * Starts from an empty list and never edits its rows directly. setWidgets gives the diff reporter
 * the current rows and a copy of the new list, and setNotifyListener registers this adapter as
 * that reporter's listener. Rows take their previews from the preview loader passed in, and taps
 * go to the item listener.
 */
package com.dranelio.ios.iphonex.apple.extension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dranelio.ios.iphonex.apple.R;
import com.dranelio.ios.iphonex.apple.WidgetPreviewLoader;
import com.dranelio.ios.iphonex.apple.extension.OnWidgetItemClickListener;
import com.dranelio.ios.iphonex.apple.widget.WidgetCell;
import com.dranelio.ios.iphonex.apple.widget.WidgetListRowEntry;
import com.dranelio.ios.iphonex.apple.widget.WidgetsDiffReporter;

import java.util.ArrayList;

/**
 * The editor's list of widgets that can be added; a tap on a row adds its widget. The base
 * adapter inflates rows and taps go to the item listener: inflater and editor are not kept.
 */
public class PendingWidgetAdapter extends BaseQuickAdapter<WidgetListRowEntry> {
    public final WidgetPreviewLoader mPreviewLoader;
    public final WidgetsDiffReporter mDiffReporter;
    public OnWidgetItemClickListener mItemClickListener;

    public PendingWidgetAdapter(Context context, LayoutInflater inflater, WidgetPreviewLoader previewLoader,
                                View.OnClickListener editor, WidgetsDiffReporter diffReporter) {
        // The row layout is fixed here, so every row's view is a widget_cell and the cast in
        // convert relies on that.
        super(R.layout.widget_cell, new ArrayList<WidgetListRowEntry>());
        mPreviewLoader = previewLoader;
        mDiffReporter = diffReporter;
    }

    public void setNotifyListener() {
        mDiffReporter.setListener(this);
    }

    public void setItemClickListener(OnWidgetItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setWidgets(ArrayList<WidgetListRowEntry> widgets) {
        // mData is the base adapter's current row list; the new list is copied, so later changes
        // to the caller's list do not reach the reporter.
        mDiffReporter.process(mData, new ArrayList<>(widgets));
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WidgetListRowEntry item) {
        final WidgetCell cell = (WidgetCell) helper.itemView;
        cell.applyFromRowEntry(item, mPreviewLoader);
        // These rows are not draggable, so the drag handle that the shared cell layout carries is
        // hidden.
        cell.findViewById(R.id.edit_drag_img).setVisibility(View.GONE);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the added list, the position is read when the row is tapped, not when it
                // was bound.
                mItemClickListener.widgetClick(helper.getBindingAdapterPosition(), item, cell);
            }
        });
    }
}
