/*
 * A full-screen panel listing the active notifications in a RecyclerView, with ungrouped ones in
 * mNotifications and grouped ones in mGroups, both built from the connected NotificationListener.
 * open registers mRefresh as the listener's change callback, so every posted or removed
 * notification rebuilds the lists until close clears it. Sideways swipes hand the row to the
 * adapter's removeItem. Taps fire the notification's content intent and then close the panel. The
 * adapter calls back into this view for settings, taps and group expansion.
 */
package com.dranelio.ios.iphonex.apple.notification;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lockscreen.notifications.NotificationAdapter;
import base.home.app.listeners.NotificationActionListener;
import base.home.app.models.NotificationGroup;

import com.dranelio.common.module.settings.LauncherSettingActivity;
import com.dranelio.ios.iphonex.apple.logging.LoggerUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The notification center: a list of the active notifications, grouped ones by group key.
 */
public class NotificationCenterView extends FrameLayout implements NotificationActionListener {
    public RecyclerView mRecyclerView;
    public NotificationAdapter mAdapter;
    /**
     * These same list objects go to the adapter in the constructor, and refresh clears and refills
     * them in place instead of assigning new lists.
     */
    public ArrayList<StatusBarNotification> mNotifications = new ArrayList<>();
    public ArrayList<NotificationGroup> mGroups = new ArrayList<>();
    /**
     * One final instance, so open and close set and clear the same object as the listener's
     * callback.
     */
    public final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public NotificationCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An ARGB colour whose high byte 0xE6 makes the panel mostly opaque over what lies behind
        // it.
        setBackgroundColor(0xE6101010);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new NotificationAdapter(context, mNotifications, mGroups, this);
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A drag-direction mask of 0 turns off reordering; only left and right swipes are handled.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder vh, RecyclerView.ViewHolder target) {
                // Returning false means a move never changes the order of rows.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                mAdapter.removeItem(viewHolder);
            }
        }).attachToRecyclerView(mRecyclerView);
    }

    /**
     * Fills the lists from the listener's active notifications; keeps the expanded group while
     * it still exists.
     */
    public void refresh() {
        // Both lists are emptied first, so when no listener is connected the panel shows no
        // notifications at all.
        mNotifications.clear();
        mGroups.clear();
        NotificationListener listener = NotificationListener.getInstanceIfConnected();
        if (listener != null) {
            HashMap<String, NotificationGroup> byKey = new HashMap<>();
            for (StatusBarNotification sbn : listener.getActiveNotifications()) {
                // Grouped notifications are bucketed by group key, and each new group is appended
                // to mGroups when its key is first seen, so groups keep arrival order: 1, 2
                // ungrouped then 3 to 5 in "a" and 6, 7 in "b" give mNotifications [1, 2] and
                // mGroups [a, b].
                if (sbn.isGroup()) {
                    NotificationGroup group = byKey.get(sbn.getGroupKey());
                    if (group == null) {
                        group = new NotificationGroup();
                        byKey.put(sbn.getGroupKey(), group);
                        mGroups.add(group);
                    }
                    group.getNotifications().add(sbn);
                } else {
                    mNotifications.add(sbn);
                }
            }
        }
        // The flag is true when expandedPosition no longer indexes a group: with two groups and
        // expandedPosition 1, losing one group gives 1 >= 1. With expandedPosition -1 it is always
        // false.
        mAdapter.collapseGroups(mAdapter.expandedPosition >= mGroups.size());
    }

    public void open() {
        KeyguardManager km = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // The lock state is read only here, so it stays as it was at opening for as long as the
        // panel is open.
        mAdapter.setUnlocked(!km.isKeyguardLocked());
        // -1 marks no group as expanded, so every opening starts collapsed.
        mAdapter.expandedPosition = -1;
        // From here until close, each posted or removed notification reruns refresh on this panel.
        NotificationListener.sOnChange = mRefresh;
        refresh();
        setVisibility(VISIBLE);
    }

    public void close() {
        // Cleared before hiding, so a closed panel no longer rebuilds on notification changes.
        NotificationListener.sOnChange = null;
        setVisibility(GONE);
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onSettingsClicked() {
        getContext().startActivity(new Intent(getContext(), LauncherSettingActivity.class));
    }

    @Override
    public void onNotificationClicked(StatusBarNotification statusBarNotification) {
        try {
            // Fires the notification's own content intent; if that intent was cancelled, the error
            // is only logged, and the panel closes either way.
            statusBarNotification.getNotification().contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            LoggerUtils.e("error open notification: " + e.getMessage());
        }
        close();
    }

    @Override
    public void onGroupExpanded(int position) {
        // Brings the expanded group's rows into view.
        mRecyclerView.scrollToPosition(position);
    }
}
