/*
 * Runs the widget editing panel, with one list of every available widget and one reorderable list
 * of widgets already placed in the launcher's custom-content widget container. Clicking an
 * available row stores it and hands its item to the workspace; when
 * LauncherLeftHolder.addWidgetItem later places the view, handleWidgetResult appends the stored
 * row. Clicking an added row removes both the row and the matching container child, and a drag
 * moves container children in step and saves at drop. bindAllWidgets loads the catalogue, and
 * updateAddedWidgets rebuilds the added list from the registered items.
 */
package com.dranelio.ios.iphonex.apple.extension;

import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.dranelio.ios.iphonex.apple.ItemInfo;
import com.dranelio.ios.iphonex.apple.Launcher;
import com.dranelio.ios.iphonex.apple.LauncherAppState;
import com.dranelio.ios.iphonex.apple.LauncherAppWidgetInfo;
import com.dranelio.ios.iphonex.apple.R;
import com.dranelio.ios.iphonex.apple.extension.adapter.AddedWidgetAdapter;
import com.dranelio.ios.iphonex.apple.extension.adapter.PendingWidgetAdapter;
import com.dranelio.ios.iphonex.apple.logging.LoggerUtils;
import com.dranelio.ios.iphonex.apple.model.PackageItemInfo;
import com.dranelio.ios.iphonex.apple.model.WidgetItem;
import com.dranelio.ios.iphonex.apple.util.MultiHashMap;
import com.dranelio.ios.iphonex.apple.util.ScreenUtils;
import com.dranelio.ios.iphonex.apple.widget.WidgetCell;
import com.dranelio.ios.iphonex.apple.widget.WidgetListRowEntry;
import com.dranelio.ios.iphonex.apple.widget.WidgetsDiffReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditWidgetView extends ConstraintLayout implements View.OnClickListener {

    public Launcher mLauncher;
    /**
     * Row and adapter position from the last click in the available list, held until the container
     * confirms the add; handleWidgetResult does nothing while the position is still -1.
     */
    public WidgetListRowEntry mTempAddRowEntry;
    public int mTempAddPosition = -1;
    public RecyclerView mPendingWidgetRecycler;
    public PendingWidgetAdapter mPendingWidgetAdapter;
    public AddedWidgetAdapter mAddedWidgetAdapter;
    public RecyclerView mAddedWidgetRecycler;

    public ArrayList<WidgetListRowEntry> mPendingWidgetList;
    public ArrayList<WidgetListRowEntry> mAddedWidgetList;
    /**
     * ItemInfo of each widget placed in the container, added by LauncherLeftHolder.addWidgetItem
     * and dropped by removeWidgetItem; updateAddedWidgets maps these back to catalogue rows.
     */
    public ArrayList<ItemInfo> mPendingItemList;
    /**
     * Catalogue from the last bindAllWidgets call, kept apart from mPendingWidgetList and used as
     * the lookup table when rebuilding the added list.
     */
    public ArrayList<WidgetListRowEntry> mAllWidgetList;

    public ItemTouchHelper mItemTouchHelper;
    public ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    public NestedScrollView mNestedScrollView;
    public boolean isShowWidgetView;


    public EditWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLauncher = Launcher.getLauncher(context);
        mPendingWidgetList = new ArrayList<>();
        mAddedWidgetList = new ArrayList<>();
        mPendingItemList = new ArrayList<>();
        mAllWidgetList = new ArrayList<>();
        LauncherAppState appState = LauncherAppState.getInstance(mLauncher);
        // Unlike the added-widgets adapter, this one is created at construction from the
        // launcher's widget and icon caches, so it exists before onFinishInflate runs.
        mPendingWidgetAdapter = new PendingWidgetAdapter(mLauncher, LayoutInflater.from(mLauncher), appState.getWidgetCache(), this, new WidgetsDiffReporter(appState.getIconCache()));
        mPendingWidgetAdapter.setNotifyListener();
        int bottomInset = ScreenUtils.getNavigationBarHeight(context);
        // Bottom padding equal to the navigation bar height keeps the panel's content above that
        // bar.
        setPadding(0, 0, 0, bottomInset);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.tv_widget_edit_cancel).setOnClickListener(this);
        mNestedScrollView = findViewById(R.id.nestedScrollView);
        mPendingWidgetRecycler = findViewById(R.id.edit_recycler_widget);
        mAddedWidgetRecycler = findViewById(R.id.added_recycler_widget);
        mAddedWidgetRecycler.setLayoutManager(new LinearLayoutManager(mLauncher));
        mAddedWidgetAdapter = new AddedWidgetAdapter(R.layout.widget_cell, mAddedWidgetList);

        // The callback wraps the added adapter, the touch helper is attached to its list, swipes
        // go start or end, and with the last argument false a drag begins from the edit_drag_img
        // handle instead of a long press.
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAddedWidgetAdapter);
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mAddedWidgetRecycler);
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        mAddedWidgetAdapter.enableDragItem(mItemTouchHelper, R.id.edit_drag_img, false);
        // Both lists turn off their own nested scrolling so the enclosing NestedScrollView scrolls
        // them as one page.
        mAddedWidgetRecycler.setNestedScrollingEnabled(false);

        mAddedWidgetAdapter.setItemClickListener(new OnWidgetItemClickListener() {
            @Override
            public void widgetClick(int position, WidgetListRowEntry rowEntry, WidgetCell cellView) {
                // Guards against a stale position from a click that arrives after the list has
                // already shrunk.
                if (position < mAddedWidgetList.size()) {
                    WidgetListRowEntry widgetListRowEntry = mAddedWidgetList.get(position);
                    // The row leaves the list before handleRemoveWidget runs, but the container is
                    // untouched until then, so the same position still maps to its container
                    // child.
                    mAddedWidgetList.remove(widgetListRowEntry);
                    mAddedWidgetAdapter.notifyItemRemoved(position);
                    handleRemoveWidget(position);
                }
            }
        });

        mAddedWidgetAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                // Same mapping as handleRemoveWidget: row i is container child i + 3.
                LinearLayout widgetContainer = mLauncher.getCustomContent().getWidgetContainer();
                // Remove then insert keeps indices right: moving row 0 to 1 takes out child 3, the
                // old child 4 then sits at 3, and inserting at 4 places the widget after it.
                View widget = widgetContainer.getChildAt(from + 3);
                widgetContainer.removeView(widget);
                widgetContainer.addView(widget, to + 3);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // The order is saved once at drop rather than on every move step.
                mLauncher.getWorkspace().saveWidgets();
            }
        });

        mAddedWidgetRecycler.setAdapter(mAddedWidgetAdapter);

        mPendingWidgetRecycler.setLayoutManager(new LinearLayoutManager(mLauncher));
        mPendingWidgetRecycler.setNestedScrollingEnabled(false);
        mPendingWidgetAdapter.setItemClickListener(new OnWidgetItemClickListener() {
            @Override
            public void widgetClick(int position, WidgetListRowEntry rowEntry, WidgetCell cellView) {
                // Position and row are stored first because success is reported later through
                // handleWidgetResult, which has no other way to know which row was chosen.
                mTempAddPosition = position;
                mTempAddRowEntry = rowEntry;
                handleAddWidget(cellView);
            }
        });
        mPendingWidgetRecycler.setAdapter(mPendingWidgetAdapter);
    }

    public void handleWidgetResult() {
        LoggerUtils.i("Kince", "handleWidgetResult");
        // Appends the stored row at the end, matching LauncherLeftHolder.addWidgetItem, which
        // places each new widget view after the existing ones.
        if (mTempAddRowEntry != null && mTempAddPosition != -1) {
            mAddedWidgetList.add(mTempAddRowEntry);
            mAddedWidgetAdapter.notifyItemInserted(mAddedWidgetList.size() - 1);
        }
    }

    public final void handleRemoveWidget(int position) {
        LoggerUtils.i("Kince", "handleRemoveWidget " + position);
        LinearLayout widgetContainer = mLauncher.getCustomContent().getWidgetContainer();
        // An index past the child count, or a child whose tag is not an ItemInfo, is ignored; for
        // example position 0 with 4 children removes child 3.
        int widgetIndex = position + 3;
        if (widgetIndex < widgetContainer.getChildCount()) {
            View widget = widgetContainer.getChildAt(widgetIndex);
            LoggerUtils.i("Kince", "widgetIndex " + widgetIndex + " widget = " + widget);
            if (widget.getTag() instanceof ItemInfo) {
                ItemInfo item = (ItemInfo) widget.getTag();
                mLauncher.removeWidgetItem(widget, item);
            }
        }
    }

    public void bindAllWidgets(MultiHashMap<PackageItemInfo, WidgetItem> widgets) {
        LoggerUtils.i("Kince", "bindAllWidgets");
        List<WidgetListRowEntry> list = new ArrayList<>();
        // Flattens the package-to-widgets map into one row per item, keeping only items with
        // widgetInfo set and activityInfo null, in the map's entry iteration order.
        for (Map.Entry<PackageItemInfo, ArrayList<WidgetItem>> entry : widgets.entrySet()) {
            for (WidgetItem item : entry.getValue()) {
                if (item.widgetInfo != null && item.activityInfo == null) {
                    list.add(new WidgetListRowEntry(entry.getKey(), item));
                }
            }
        }
        // The catalogue and the available list receive the same rows, so widgets already placed
        // remain in the available list.
        mAllWidgetList.clear();
        mPendingWidgetList.clear();
        mAllWidgetList.addAll(list);
        mPendingWidgetList.addAll(list);
        mPendingWidgetAdapter.setWidgets(mPendingWidgetList);
        // The added list is rebuilt afterwards because it is built from catalogue rows, which were
        // just replaced.
        updateAddedWidgets();
    }

    public PendingWidgetAdapter getPendingWidgetAdapter() {
        return mPendingWidgetAdapter;
    }


    public void updateAddedWidgets() {
        LoggerUtils.i("Kince", "updateAddedWidgets");
        mAddedWidgetList.clear();
        // For each placed LauncherAppWidgetInfo every catalogue row with the same provider
        // component is added, so two placed widgets from one provider yield two rows and a
        // provider missing from the catalogue yields none; other ItemInfo types are skipped.
        for (ItemInfo info : mPendingItemList) {
            if (info instanceof LauncherAppWidgetInfo) {
                ComponentName providerName = ((LauncherAppWidgetInfo) info).providerName;
                for (WidgetListRowEntry rowEntry : mAllWidgetList) {
                    if (rowEntry.widgets.componentName.equals(providerName)) {
                        mAddedWidgetList.add(rowEntry);
                    }
                }
            }
        }
        mAddedWidgetAdapter.notifyDataSetChanged();
    }

    public void addPendingItemInfo(ItemInfo itemInfo) {
        mPendingItemList.add(itemInfo);
    }

    public void removePendingItemInfo(ItemInfo itemInfo) {
        mPendingItemList.remove(itemInfo);
    }

    public final void handleAddWidget(View widget) {
        LoggerUtils.i("Kince", "handleAddWidget");
        // Only a cell whose tag is an ItemInfo starts an add; the item is handed to the workspace.
        if (widget.getTag() instanceof ItemInfo) {
            ItemInfo item = (ItemInfo) widget.getTag();
            mLauncher.getWorkspace().onWidgetCellClick(item);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        isShowWidgetView = true;
    }

    public void hide() {
        setVisibility(GONE);
        // Scrolling back to the top makes the next show start at the beginning of the lists.
        mNestedScrollView.scrollTo(0, 0);
        isShowWidgetView = false;
    }

    public boolean isShowWidgetView() {
        return isShowWidgetView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_widget_edit_cancel) {
            hide();
        }
    }
}
