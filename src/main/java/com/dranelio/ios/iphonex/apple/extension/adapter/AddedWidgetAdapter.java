/*
 * Binds each row entry into the row's WidgetCell, taking previews from the launcher's widget
 * cache. Taps go to the item listener with the row's position, entry and cell. Dragging comes from
 * the draggable base adapter.
 */
package com.dranelio.ios.iphonex.apple.extension.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dranelio.ios.iphonex.apple.LauncherAppState;
import com.dranelio.ios.iphonex.apple.extension.OnWidgetItemClickListener;
import com.dranelio.ios.iphonex.apple.widget.WidgetCell;
import com.dranelio.ios.iphonex.apple.widget.WidgetListRowEntry;

import java.util.List;

/**
 * The editor's list of widgets on the page; a tap on a row removes it, its handle drags it.
 */
public class AddedWidgetAdapter extends BaseItemDraggableAdapter<WidgetListRowEntry> {
    public OnWidgetItemClickListener mItemClickListener;

    public AddedWidgetAdapter(int layoutResId, List<WidgetListRowEntry> data) {
        super(layoutResId, data);
    }

    public void setItemClickListener(OnWidgetItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WidgetListRowEntry item) {
        final WidgetCell cell = (WidgetCell) helper.itemView;
        cell.applyFromRowEntry(item, LauncherAppState.getInstance(cell.getContext()).getWidgetCache());
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than bind time, so it follows rows that
                // were dragged; for a row no longer bound it is RecyclerView's NO_POSITION.
                mItemClickListener.widgetClick(helper.getBindingAdapterPosition(), item, cell);
            }
        });
    }
}
