/*
 * Sorts widget rows and merges a new list into the current one in place, sending a RecyclerView
 * notification for each removal, change or insertion. compare orders rows case-insensitively by
 * the app title from the icon cache, then by widget label. setListener must be called before
 * process, and the current list must already be sorted with this comparator, or the merge
 * misplaces rows.
 */
package com.dranelio.ios.iphonex.apple.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios.iphonex.apple.IconCache;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders widget rows by app name, then label, and tells the listener which rows changed.
 */
public class WidgetsDiffReporter implements Comparator<WidgetListRowEntry> {
    public final IconCache mIconCache;
    public RecyclerView.Adapter mListener;

    public WidgetsDiffReporter(IconCache iconCache) {
        mIconCache = iconCache;
    }

    public void setListener(RecyclerView.Adapter listener) {
        mListener = listener;
    }

    @Override
    public int compare(WidgetListRowEntry a, WidgetListRowEntry b) {
        int byApp = mIconCache.getEntry(a.pkgItem.packageName).title.toString()
                .compareToIgnoreCase(mIconCache.getEntry(b.pkgItem.packageName).title.toString());
        // String.valueOf turns a null label into "null", so such rows sort as that text instead of
        // throwing.
        return byApp != 0 ? byApp : String.valueOf(a.widgets.widgetInfo.label)
                .compareToIgnoreCase(String.valueOf(b.widgets.widgetInfo.label));
    }

    /**
     * Turns the sorted currentEntries into newEntries, sorted, row by row: rows in both are
     * changed, the others removed or inserted.
     */
    public void process(List<WidgetListRowEntry> currentEntries, List<WidgetListRowEntry> newEntries) {
        Collections.sort(newEntries, this);
        int i = 0;
        for (WidgetListRowEntry entry : newEntries) {
            // Current rows that sort before the new entry are dropped: with current [A, C] and new
            // [B, C], A is removed at 0, B is inserted at 0, then C is changed at 1.
            while (i < currentEntries.size() && compare(currentEntries.get(i), entry) < 0) {
                currentEntries.remove(i);
                mListener.notifyItemRemoved(i);
            }
            // Equal under compare means the same app title and label, so the row is replaced and
            // reported changed even when nothing else differs.
            if (i < currentEntries.size() && compare(currentEntries.get(i), entry) == 0) {
                currentEntries.set(i, entry);
                mListener.notifyItemChanged(i);
            } else {
                currentEntries.add(i, entry);
                mListener.notifyItemInserted(i);
            }
            i++;
        }
        // Rows still left after the last new entry sort after all of them, so they are removed
        // from the tail.
        while (currentEntries.size() > i) {
            currentEntries.remove(i);
            mListener.notifyItemRemoved(i);
        }
    }
}
