/*
 * Makes the connected listener service reachable through a static field and forwards every posted
 * or removed notification to one optional callback. sInstance is set only between
 * onListenerConnected and onListenerDisconnected, so getInstanceIfConnected returns null outside
 * that span.
 */
package com.dranelio.ios.iphonex.apple.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Keeps the connected listener reachable and tells the open panel when notifications change.
 */
public class NotificationListener extends NotificationListenerService {
    public static NotificationListener sInstance;
    /** Set by the open panel; rebuilds its lists from the active notifications. */
    public static Runnable sOnChange;

    public static NotificationListener getInstanceIfConnected() {
        return sInstance;
    }

    @Override
    public void onListenerConnected() {
        sInstance = this;
    }

    @Override
    public void onListenerDisconnected() {
        sInstance = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // The notification itself is not passed on; the callback rereads all active notifications,
        // and with no callback set the change is ignored.
        if (sOnChange != null) {
            sOnChange.run();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sOnChange != null) {
            sOnChange.run();
        }
    }
}
