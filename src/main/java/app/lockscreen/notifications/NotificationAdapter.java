/*
 * Feeds a lock-screen RecyclerView that shows a clock header, then a run of standalone
 * notifications, then a section of grouped notifications in which at most one group is expanded in
 * place. getItemCount, getItemViewType, onBindViewHolder, removeItem and the click handlers each
 * recompute the same layout arithmetic from three pieces of shared state: the notifications list,
 * the groups list and expandedPosition. A layout change in one of them must be mirrored in all the
 * others. Removing, clearing or expanding changes these lists or the index in place, cancels the
 * matching system notifications through the connected NotificationListener where relevant, and
 * redraws everything with notifyDataSetChanged. Taps on notifications and group expansions are
 * reported outward through the NotificationActionListener.
 */
package app.lockscreen.notifications;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios.iphonex.apple.R;
import com.dranelio.ios.iphonex.apple.logging.LoggerUtils;
import com.dranelio.ios.iphonex.apple.notification.NotificationListener;

import java.util.ArrayList;
import java.util.Calendar;

import base.home.app.listeners.NotificationActionListener;
import base.home.app.models.NotificationGroup;
import base.home.app.utils.TimeFormatter;

/**
 * Positions run as follows: the header at 0, singles at 1..n where n is notifications.size(), the
 * groups title at n+1, then one row per group. The expanded group's single row is replaced by a
 * title row plus one row per member notification.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Read when binding the header and once when each header holder is built, to choose the lock
     * icon and the settings visibility; defaults to true.
     */
    public boolean unlocked = true;
    public NotificationActionListener actionListener;
    /**
     * Standalone notifications, shown at positions 1..n.
     */
    public ArrayList<StatusBarNotification> notifications = new ArrayList<>();
    /**
     * While nothing before it is expanded, index i of this list is shown at row n+2+i.
     */
    public ArrayList<NotificationGroup> groups = new ArrayList<>();
    /**
     * Index into groups of the expanded group, or -1 when all are collapsed. The position methods
     * treat a value no smaller than groups.size() as if nothing were expanded.
     */
    public int expandedPosition = -1;

    public NotificationAdapter(Context context,
                               ArrayList<StatusBarNotification> notifications,
                               ArrayList<NotificationGroup> groups,
                               NotificationActionListener actionListener) {
        // Stores the caller's list objects themselves, so removals and clears made here are
        // visible to whoever passed them in.
        this.context = context;
        this.notifications = notifications;
        this.groups = groups;
        this.actionListener = actionListener;
    }

    /**
     * Counts the header and the singles, and adds the groups title and one row per group only when
     * at least one group exists. If a valid group is expanded, its single row is swapped for its
     * title row plus its members. Example: 2 singles and groups of sizes 3, 1 and 4 give 3 + 4 = 7
     * rows when collapsed; expanding group 0 gives 7 - 1 + 3 + 1 = 10.
     */
    @Override
    public int getItemCount() {
        int size = notifications.size() + 1;
        if (groups.size() > 0) {
            size += groups.size() + 1;
        }
        if (expandedPosition == -1) {
            return size;
        } else {
            if (groups.size() > expandedPosition) {
                size--;
                size += groups.get(expandedPosition).getNotifications().size() + 1;
            }
        }
        return size;
    }

    // View types: 0 header, 1 single notification, 3 groups title, 2/11 group (collapsed / single item),
    // 4 expanded group title, 111 expanded group item, 22/1111 groups after the expanded one
    @Override
    public int getItemViewType(int position) {
        // Worked example with 2 singles and groups of sizes 3, 1 and 4, with index 0 expanded.
        // titlePosition is 2+1+1+0 = 4 and endItem is 4+3 = 7, so position 4 is type 4 and
        // positions 5 to 7 are type 111. Position 8 maps to group 8-1-2-1-3 = 1, a one-member
        // group, and so gives 1111.
        if (position == 0) {
            return 0;
        } else if (position <= notifications.size()) {
            return 1;
        } else if (position == (notifications.size() + 1)) {
            return 3;
        } else {
            if (expandedPosition == -1) {
                // When collapsed, a group row's index is its position minus the header, the n
                // singles and the groups title. Single-member groups get the item layout (11)
                // instead of the stacked group layout (2).
                return groups.get(position - 1 - notifications.size() - 1).getNotifications().size() != 1 ? 2 : 11;
            } else {
                if (groups.size() > expandedPosition) {
                    // The expanded group's title sits where its collapsed row would be, because
                    // every group before it still takes exactly one row.
                    int titlePosition = notifications.size() + 1 + 1 + expandedPosition;
                    int endItem = titlePosition + groups.get(expandedPosition).getNotifications().size();
                    if (position < titlePosition) {
                        return groups.get(position - 1 - notifications.size() - 1).getNotifications().size() != 1 ? 2 : 11;
                    } else if (position >= titlePosition && position <= endItem) {
                        return position == titlePosition ? 4 : 111;
                    } else {
                        // Rows after the expanded block are shifted by the expanded group's member
                        // count, since the title row takes the place of its collapsed row.
                        // Subtracting that count recovers the group index.
                        return groups.get(position - 1 - notifications.size() - 1 - groups.get(expandedPosition).getNotifications().size()).getNotifications().size() != 1 ? 22 : 1111;
                    }
                } else {
                    return groups.get(position - 1 - notifications.size() - 1).getNotifications().size() != 1 ? 2 : 11;
                }
            }
        }
    }

    /**
     * Gives an unpadded day number, for example "7" rather than "07".
     */
    public final String getDayOfMonthText() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
    }

    public final String getDayOfWeekName() {
        try {
            // Any other value, or a failed resource lookup, gives "N/A".
            switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    return context.getString(R.string.lock_screen_main_day_of_week_cn);
                case Calendar.MONDAY:
                    return context.getString(R.string.lock_screen_main_day_of_week_t2);
                case Calendar.TUESDAY:
                    return context.getString(R.string.lock_screen_main_day_of_week_t3);
                case Calendar.WEDNESDAY:
                    return context.getString(R.string.lock_screen_main_day_of_week_t4);
                case Calendar.THURSDAY:
                    return context.getString(R.string.lock_screen_main_day_of_week_t5);
                case Calendar.FRIDAY:
                    return context.getString(R.string.lock_screen_main_day_of_week_t6);
                case Calendar.SATURDAY:
                    return context.getString(R.string.lock_screen_main_day_of_week_t7);
            }
        } catch (Exception e) {
            return "N/A";
        }
        return "N/A";
    }

    public final String getMonthName() {
        try {
            // The switch matches Calendar's own month constants, so the zero-based MONTH value
            // still maps January to month_1. As with the weekday, any other value or a failing
            // lookup gives "N/A".
            switch (Calendar.getInstance().get(Calendar.MONTH)) {
                case Calendar.JANUARY:
                    return context.getString(R.string.lock_screen_main_month_1);
                case Calendar.FEBRUARY:
                    return context.getString(R.string.lock_screen_main_month_2);
                case Calendar.MARCH:
                    return context.getString(R.string.lock_screen_main_month_3);
                case Calendar.APRIL:
                    return context.getString(R.string.lock_screen_main_month_4);
                case Calendar.MAY:
                    return context.getString(R.string.lock_screen_main_month_5);
                case Calendar.JUNE:
                    return context.getString(R.string.lock_screen_main_month_6);
                case Calendar.JULY:
                    return context.getString(R.string.lock_screen_main_month_7);
                case Calendar.AUGUST:
                    return context.getString(R.string.lock_screen_main_month_8);
                case Calendar.SEPTEMBER:
                    return context.getString(R.string.lock_screen_main_month_9);
                case Calendar.OCTOBER:
                    return context.getString(R.string.lock_screen_main_month_10);
                case Calendar.NOVEMBER:
                    return context.getString(R.string.lock_screen_main_month_11);
                case Calendar.DECEMBER:
                    return context.getString(R.string.lock_screen_main_month_12);
            }
        } catch (Exception e) {
            return "N/A";
        }
        return "N/A";
    }

    /**
     * Passing false keeps the current expansion and only redraws; passing true collapses every
     * group first. Either way the whole list is rebound.
     */
    public void collapseGroups(boolean withReset) {
        if (withReset) {
            expandedPosition = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * Works out from the holder's position which kind of row was removed, using the same offsets
     * as getItemViewType. The header and title rows are not removable, so they are only redrawn,
     * which puts them back in place. Any exception is logged, and the lists stay as far as the
     * method got.
     */
    public void removeItem(RecyclerView.ViewHolder viewHolder) {
        try {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition == 0 ||
                    adapterPosition == (notifications.size() + 1) ||
                    (expandedPosition != -1 && adapterPosition == (notifications.size() + 1 + 1 + expandedPosition))) {
                notifyDataSetChanged();
            } else if (adapterPosition <= notifications.size()) {
                // Removes the entry from the shared list first, then cancels the system
                // notification by key. The cancel is skipped when no listener is connected or when
                // running below Lollipop.
                StatusBarNotification statusBarNotification = notifications.remove(adapterPosition - 1);
                if (NotificationListener.getInstanceIfConnected() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NotificationListener.getInstanceIfConnected().cancelNotification(statusBarNotification.getKey());
                }
                notifyDataSetChanged();
            } else {
                if (expandedPosition == -1) {
                    // Removing a collapsed group cancels each of its members; the group's index
                    // uses the same formula as getItemViewType.
                    NotificationGroup item = groups.remove(adapterPosition - 1 - notifications.size() - 1);
                    if (NotificationListener.getInstanceIfConnected() != null) {
                        for (StatusBarNotification statusBarNotification : item.getNotifications()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                NotificationListener.getInstanceIfConnected().cancelNotification(statusBarNotification.getKey());
                            }
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    if (groups.size() > expandedPosition) {
                        // Recomputed here rather than shared with getItemViewType, so the two
                        // calculations must be kept in step.
                        int titlePosition = notifications.size() + 1 + 1 + expandedPosition;
                        int endItem = titlePosition + groups.get(expandedPosition).getNotifications().size();
                        if (adapterPosition < titlePosition) {
                            NotificationGroup item = groups.remove(adapterPosition - 1 - notifications.size() - 1);
                            if (NotificationListener.getInstanceIfConnected() != null) {
                                for (StatusBarNotification statusBarNotification : item.getNotifications()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        NotificationListener.getInstanceIfConnected().cancelNotification(statusBarNotification.getKey());
                                    }
                                }
                            }
                        } else if (adapterPosition >= titlePosition && adapterPosition <= endItem) {
                            // The member index inside the expanded group is the position minus the
                            // header, the singles, the groups title, the groups before it and the
                            // group's own title row. Example with 2 singles and index 0 expanded:
                            // position 6 gives 6-1-2-1-0-1 = 1.
                            StatusBarNotification statusBarNotification = groups.get(expandedPosition).getNotifications()
                                    .get(adapterPosition - 1 - notifications.size() - 1 - expandedPosition - 1);
                            if (NotificationListener.getInstanceIfConnected() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                NotificationListener.getInstanceIfConnected().cancelNotification(statusBarNotification.getKey());
                            }
                        } else {
                            // Groups after the expanded block are offset by its member count,
                            // exactly as in getItemViewType.
                            NotificationGroup item = groups.remove(adapterPosition - 1 - notifications.size() - 1 - groups.get(expandedPosition).getNotifications().size());
                            if (NotificationListener.getInstanceIfConnected() != null) {
                                for (StatusBarNotification statusBarNotification : item.getNotifications()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        NotificationListener.getInstanceIfConnected().cancelNotification(statusBarNotification.getKey());
                                    }
                                }
                            }
                        }
                    } else {
                        NotificationGroup item = groups.remove(adapterPosition - 1 - notifications.size() - 1);
                        if (NotificationListener.getInstanceIfConnected() != null) {
                            for (StatusBarNotification statusBarNotification : item.getNotifications()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    NotificationListener.getInstanceIfConnected().cancelNotification(statusBarNotification.getKey());
                                }
                            }
                        }
                    }
                    // One redraw serves every branch of the expanded layout.
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            LoggerUtils.e("error onSwipe Notification Adapter: " + e.getMessage());
        }
    }

    /**
     * Only stores the flag. The header reads it on its next bind, and the settings visibility
     * changes only when a new header holder is built.
     */
    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    /**
     * Binds each row according to its view type. Type 3, the groups title, needs no data and so
     * has no branch.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            try {
                ((HeaderViewHolder) holder).timeView.setText(TimeFormatter.formatTime(System.currentTimeMillis(), "kk:mm"));
                ((HeaderViewHolder) holder).dateView.setText(getDayOfWeekName() + ", " + getMonthName() + " " + getDayOfMonthText());
                // Only the locked state swaps the lock image; in the unlocked case the holder
                // keeps whatever image it already shows.
                if (!unlocked) {
                    ((HeaderViewHolder) holder).lockButton.setImageResource(R.drawable.control_center_ic_lock);
                }
            } catch (Exception e) {
                LoggerUtils.e("error onBindViewHolder Notification Adapter: " + e.getMessage());
            }
        } else if (viewType == 4) {
            GroupTitleViewHolder groupTitleViewHolder = (GroupTitleViewHolder) holder;
            try {
                PackageManager pm = context.getPackageManager();
                // The app name comes from the expanded group's package and is upper-cased. Any
                // failure, including a package that cannot be found, leaves the previous text in
                // place.
                ApplicationInfo ai = pm.getApplicationInfo(groups.get(expandedPosition).getPackageName(),
                        PackageManager.GET_META_DATA);
                groupTitleViewHolder.appNameView.setText(((String) pm.getApplicationLabel(ai)).toUpperCase());
            } catch (Exception ignored) {
            }
        } else if (viewType == 1 || viewType == 11 || viewType == 111 || viewType == 1111) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            StatusBarNotification item;
            // Each item type finds its notification with the same offsets as getItemViewType.
            // Collapsed single-member groups (types 11 and 1111) show their only member.
            if (viewType == 1) {
                item = notifications.get(position - 1);
            } else if (viewType == 11) {
                item = groups.get(position - 1 - notifications.size() - 1).getNotifications().get(0);
            } else if (viewType == 111) {
                item = groups.get(expandedPosition).getNotifications().get(position - 1 - notifications.size() - 1 - expandedPosition - 1);
            } else {
                item = groups.get(position - 1 - notifications.size() - 1 - groups.get(expandedPosition).getNotifications().size()).getNotifications().get(0);
            }
            Bundle extras = item.getNotification().extras;
            PackageManager pm = null;
            // If the package can no longer be found, the icon, name and time are all left unset,
            // because the time is also set inside this try.
            try {
                pm = context.getPackageManager();
                itemViewHolder.iconView.setImageDrawable(pm.getApplicationIcon(item.getPackageName()));
                ApplicationInfo ai = pm.getApplicationInfo(item.getPackageName(),
                        PackageManager.GET_META_DATA);
                itemViewHolder.appNameView.setText(((String) pm.getApplicationLabel(ai)).toUpperCase());
                itemViewHolder.timeView.setText(TimeFormatter.formatTime(item.getPostTime(), "kk:mm"));
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            // Falls back from the normal title to the big title; if neither is present, the title
            // view is hidden rather than left blank.
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            if (TextUtils.isEmpty(title)) {
                title = extras.getCharSequence(Notification.EXTRA_TITLE_BIG);
            }
            if (TextUtils.isEmpty(title)) {
                itemViewHolder.titleView.setVisibility(View.GONE);
            } else {
                itemViewHolder.titleView.setVisibility(View.VISIBLE);
                itemViewHolder.titleView.setText(title);
            }
            CharSequence message = extras.getCharSequence(Notification.EXTRA_TEXT);
            // The big-text fallback is only read on Lollipop and above. Below that, an empty
            // normal text hides the message view.
            if (TextUtils.isEmpty(message) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                message = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
            }
            if (TextUtils.isEmpty(message)) {
                itemViewHolder.messageView.setVisibility(View.GONE);
            } else {
                itemViewHolder.messageView.setVisibility(View.VISIBLE);
                itemViewHolder.messageView.setText(message);
            }
        } else if (viewType == 2 || viewType == 22) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            // Type 2 is a group before any expanded block and needs only the plain offset. Type 22
            // follows the expanded block and also subtracts that block's member count.
            int groupPos = 0;
            if (viewType == 2) {
                groupPos = position - 1 - notifications.size() - 1;
            } else {
                groupPos = position - 1 - notifications.size() - 1 - groups.get(expandedPosition).getNotifications().size();
            }
            // A collapsed group previews its first member.
            StatusBarNotification item = groups.get(groupPos).getNotifications().get(0);
            Bundle extras = item.getNotification().extras;
            PackageManager pm = null;
            try {
                pm = context.getPackageManager();
                groupViewHolder.iconView.setImageDrawable(pm.getApplicationIcon(item.getPackageName()));
                ApplicationInfo ai = pm.getApplicationInfo(item.getPackageName(),
                        PackageManager.GET_META_DATA);
                groupViewHolder.appNameView.setText(((String) pm.getApplicationLabel(ai)).toUpperCase());
                groupViewHolder.timeView.setText(TimeFormatter.formatTime(item.getPostTime(), "kk:mm"));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            if (TextUtils.isEmpty(title)) {
                title = extras.getCharSequence(Notification.EXTRA_TITLE_BIG);
            }
            if (TextUtils.isEmpty(title)) {
                groupViewHolder.titleView.setVisibility(View.GONE);
            } else {
                groupViewHolder.titleView.setVisibility(View.VISIBLE);
                groupViewHolder.titleView.setText(title);
            }
            CharSequence message = extras.getCharSequence(Notification.EXTRA_TEXT);
            if (TextUtils.isEmpty(message) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                message = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
            }
            if (TextUtils.isEmpty(message)) {
                groupViewHolder.messageView.setVisibility(View.GONE);
            } else {
                groupViewHolder.messageView.setVisibility(View.VISIBLE);
                groupViewHolder.messageView.setText(message);
            }

            // Shows how many members there are beyond the previewed one; for example, a group of 3
            // shows "2 " followed by the "more" string.
            groupViewHolder.countView.setText((groups.get(groupPos).getNotifications().size() - 1) + " " + context.getString(R.string.lock_screen_notification_group_more));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 2 and 22 fall through to the group layout, while item types 1, 11, 111 and 1111
        // share a single layout.
        if (viewType == 0) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_lock_screen_main_header, parent, false));
        } else if (viewType == 3) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_lock_screen_main_title, parent, false));
        } else if (viewType == 4) {
            return new GroupTitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_lock_screen_main_group_title, parent, false));
        } else if (viewType == 1 || viewType == 11 || viewType == 111 || viewType == 1111) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_lock_screen_main_item, parent, false));
        } else {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_lock_screen_main_group, parent, false));
        }
    }

    /**
     * Header row holding the clock, the date, and the lock and settings buttons.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView dateView;
        public ImageView lockButton;
        public ImageView settingsButton;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.view_lock_screen_main_header_tvTime);
            dateView = itemView.findViewById(R.id.view_lock_screen_main_header_tvDate);
            lockButton = itemView.findViewById(R.id.view_lock_screen_main_header_ivLock);
            settingsButton = itemView.findViewById(R.id.view_lock_screen_main_header_ivSettings);
            // The lock button gets a handler that does nothing.
            lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Settings taps are forwarded only when a listener was supplied.
                    if (actionListener != null) {
                        actionListener.onSettingsClicked();
                    }
                }
            });

            // Visibility is decided from unlocked only once, when the holder is built.
            if (unlocked) {
                settingsButton.setVisibility(View.VISIBLE);
            } else {
                settingsButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row layout for a single notification, whether it is standalone, a one-member group or a
     * member of the expanded group.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView messageView;
        public ImageView iconView;
        public TextView appNameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iview_lock_screen_main_item_tvTitle);
            messageView = itemView.findViewById(R.id.view_lock_screen_main_item_tvMsg);
            iconView = itemView.findViewById(R.id.view_lock_screen_main_item_header_ivIcon);
            appNameView = itemView.findViewById(R.id.view_lock_screen_main_item_header_tvName);
            timeView = itemView.findViewById(R.id.view_lock_screen_main_item_header_tvTime);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 is the header, and a holder no longer attached to the adapter
                    // reports -1, so both are ignored.
                    if (getAdapterPosition() < 1) {
                        return;
                    }
                    try {
                        int adapterPosition = getAdapterPosition();
                        // Standalone rows map straight into notifications once the header is
                        // subtracted.
                        if (adapterPosition <= notifications.size()) {
                            if (actionListener != null) {
                                actionListener.onNotificationClicked(notifications.get(adapterPosition - 1));
                            }
                        } else {
                            if (expandedPosition != -1) {
                                if (groups.size() > expandedPosition) {
                                    // Uses the same title offset as getItemViewType. Rows before
                                    // it are single-member groups, rows inside the block are
                                    // members, and rows after it are one-member groups shifted by
                                    // the expanded group's size.
                                    int expandedStart = notifications.size() + 1 + 1 + expandedPosition;
                                    int endItem = expandedStart + groups.get(expandedPosition).getNotifications().size();
                                    if (adapterPosition < expandedStart) {
                                        int groupItemPos = adapterPosition - 1 - notifications.size() - 1;
                                        if (actionListener != null) {
                                            actionListener.onNotificationClicked(groups.get(groupItemPos).getNotifications().get(0));
                                        }
                                    } else if (adapterPosition >= expandedStart && adapterPosition <= endItem) {
                                        // Subtracting the expanded title row as well gives the
                                        // member index. For example, with 2 singles and index 1
                                        // expanded, position 6 gives 6-1-2-1-1-1 = 0.
                                        int expandItemPos = adapterPosition - 1 - notifications.size() - 1 - expandedPosition - 1;
                                        if (actionListener != null) {
                                            actionListener.onNotificationClicked(groups.get(expandedPosition).getNotifications().get(expandItemPos));
                                        }
                                    } else {
                                        int groupItemPos = adapterPosition - 1 - notifications.size() - 1 - groups.get(expandedPosition).getNotifications().size();
                                        if (actionListener != null) {
                                            actionListener.onNotificationClicked(groups.get(groupItemPos).getNotifications().get(0));
                                        }
                                    }
                                }
                            } else {
                                int groupItemPos = adapterPosition - 1 - notifications.size() - 1;
                                if (actionListener != null) {
                                    actionListener.onNotificationClicked(groups.get(groupItemPos).getNotifications().get(0));
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

        }
    }

    /**
     * Row for a collapsed group of two or more notifications; tapping it expands that group.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView messageView;
        public TextView countView;
        public ImageView iconView;
        public TextView appNameView;
        public TextView timeView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.iview_lock_screen_main_group_tvTitle);
            messageView = itemView.findViewById(R.id.view_lock_screen_main_group_tvMsg);
            countView = itemView.findViewById(R.id.view_lock_screen_main_group_tvNumber);
            iconView = itemView.findViewById(R.id.view_lock_screen_main_group_header_ivIcon);
            appNameView = itemView.findViewById(R.id.view_lock_screen_main_group_header_tvName);
            timeView = itemView.findViewById(R.id.view_lock_screen_main_group_header_tvTime);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 and the detached value -1 are both ignored.
                    if (getAdapterPosition() <= 0) {
                        return;
                    }
                    try {
                        if (expandedPosition != -1) {
                            if (groups.size() > expandedPosition) {
                                // This is true only for a group row after the expanded block,
                                // because the block's own rows never use this holder.
                                if (expandedPosition + 1 + notifications.size() + 1 < getAdapterPosition()) {
                                    // The right-hand side reads the old expandedPosition before
                                    // the assignment, so it subtracts the old group's member
                                    // count. Example: with 2 singles and group 0 of size 3
                                    // expanded, a tap at 8 gives 8-1-2-1-3 = 1. Only this case
                                    // reports onGroupExpanded, passing the new title position
                                    // 2+1+1+1 = 5.
                                    expandedPosition = getAdapterPosition() - 1 - notifications.size() - 1 - groups.get(expandedPosition).getNotifications().size();
                                    notifyDataSetChanged();
                                    if (actionListener != null) {
                                        actionListener.onGroupExpanded(notifications.size() + 1 + 1 + expandedPosition);
                                    }
                                } else {
                                    // A group before the expanded block is not shifted, so the
                                    // plain offset gives its index.
                                    expandedPosition = getAdapterPosition() - 1 - notifications.size() - 1;
                                    notifyDataSetChanged();
                                }
                            }
                        } else {
                            // With nothing expanded, the group index is the position minus the
                            // header, the singles and the groups title.
                            expandedPosition = getAdapterPosition() - 1 - notifications.size() - 1;
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        LoggerUtils.e("error expand groupItem: " + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Title row above the groups section; its delete button dismisses every group at once.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;

        public TitleViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.view_lock_screen_main_group_title_ivDelete);
            // The row itself gets a click handler that does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Cancels every member of every group. Any exception, such as no listener
                        // being connected, stops the loop, but the list below is still cleared and
                        // the groups collapsed.
                        for (NotificationGroup item : groups) {
                            for (StatusBarNotification statusBarNotification : item.getNotifications()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    NotificationListener.getInstanceIfConnected().cancelNotification(statusBarNotification.getKey());
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    // Clearing before collapseGroups makes the redraw drop the whole groups
                    // section, title included, because getItemCount counts it only when groups
                    // exist.
                    groups.clear();
                    collapseGroups(true);
                }
            });
        }
    }

    /**
     * Title row shown above the expanded group, holding the show-less and delete controls.
     */
    public class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView appNameView;
        public LinearLayout showLessLayout;
        public ImageView deleteButton;

        public GroupTitleViewHolder(View itemView) {
            super(itemView);
            appNameView = itemView.findViewById(R.id.view_lock_screen_main_group_title_tvAppName);
            showLessLayout = itemView.findViewById(R.id.view_lock_screen_main_group_title_showLess);
            deleteButton = itemView.findViewById(R.id.view_lock_screen_main_group_title_ivDelete);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            showLessLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapses and redraws without removing anything.
                    collapseGroups(true);
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while the expanded index is still valid for groups.
                    if (expandedPosition != -1) {
                        if (groups.size() > expandedPosition) {
                            try {
                                // The group is removed before its members are cancelled, so a
                                // failure while cancelling is logged but the row is still gone
                                // after collapseGroups.
                                NotificationGroup removedGroup = groups.remove(expandedPosition);
                                for (StatusBarNotification statusBarNotification : removedGroup.getNotifications()) {
                                    NotificationListener.getInstanceIfConnected().cancelNotification(statusBarNotification.getKey());
                                }
                            } catch (Exception e) {
                                LoggerUtils.e("error delete group notification: " + e.getMessage());
                            }
                            collapseGroups(true);
                        }
                    }
                }
            });
        }
    }
}
