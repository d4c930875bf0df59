/*
 * Callbacks from the notification list for a settings click, a notification click and a group
 * being expanded.
 */
package base.home.app.listeners;

import android.service.notification.StatusBarNotification;

public interface NotificationActionListener {
    void onSettingsClicked();

    void onNotificationClicked(StatusBarNotification statusBarNotification);

    /**
     * @param position adapter position of the expanded group's title row
     */
    void onGroupExpanded(int position);
}
