/*
 * Holds one group's notifications in a list that callers fill directly through getNotifications.
 */
package base.home.app.models;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

/**
 * The active notifications that share one group key, in posting order.
 */
public class NotificationGroup {
    private final ArrayList<StatusBarNotification> notifications = new ArrayList<>();

    public ArrayList<StatusBarNotification> getNotifications() {
        return notifications;
    }

    public String getPackageName() {
        // The package comes from the first notification, so calling this on an empty group throws
        // IndexOutOfBoundsException.
        return notifications.get(0).getPackageName();
    }
}
