/*
 * Drives the launcher's notification center from end to end under Robolectric. setUp builds the
 * launcher, connects a listener service and posts seven notifications before the panel is opened.
 * Each test then opens the panel with a touch gesture and checks three things after clicks,
 * swipes, delete buttons and hand-fired platform callbacks: the adapter's view-type list, the
 * holder classes at given rows and the number of active notifications. View holders are reached by
 * scrolling to a position and idling the main looper, so their views are laid out first.
 */
package app.lockscreen.notifications;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.common.module.settings.LauncherSettingActivity;
import com.dranelio.ios.iphonex.apple.Launcher;
import com.dranelio.ios.iphonex.apple.notification.NotificationCenterView;
import com.dranelio.ios.iphonex.apple.notification.NotificationListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The notification center as the launcher opens it: singles 1-2, group a 3-5, group b 6-7. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPanelTest {
    private Launcher launcher;
    private NotificationListener service;
    private NotificationCenterView panel;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so its notification center
        // view exists.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        panel = launcher.mNotificationCenterView;
        // Drops anything started during launch, so later getNextStartedActivity checks see only
        // what the tests trigger.
        shadowOf(launcher).clearNextStartedActivities();
        service = Robolectric.setupService(NotificationListener.class);
        // Called by hand so the static instance points at this service, which is the only source
        // the panel reads.
        service.onListenerConnected();
        for (int id = 1; id <= 7; id++) {
            post(id, id < 3 ? null : id < 6 ? "a" : "b");
        }
    }

    @After
    public void tearDown() {
        // close clears the static change callback and disconnecting clears the static instance, so
        // neither carries over into the next test.
        panel.close();
        service.onListenerDisconnected();
    }

    private void post(int id, String group) {
        // Each notification gets its own request code and an intent action "n" plus its id, so the
        // started intent shows which notification was tapped.
        Notification n = new Notification.Builder(launcher, "c").setContentTitle(new SpannableString("t" + id)).setContentText(new SpannableString("m" + id)).setGroup(group)
                .setContentIntent(PendingIntent.getActivity(launcher, id, new Intent("n" + id), PendingIntent.FLAG_IMMUTABLE)).build();
        shadowOf(service).addActiveNotification(launcher.getPackageName(), id, n);
        // The shadow only stores the notification, so the posted callback is fired by hand with
        // the newest active entry.
        service.onNotificationPosted(service.getActiveNotifications()[active() - 1]);
    }

    private int active() {
        return service.getActiveNotifications().length;
    }

    private void swipeOpen() {
        // A down at y 2 followed by a move to y 400 ten milliseconds later; the first test asserts
        // that this leaves the panel open.
        launcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 2, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
    }

    private RecyclerView.ViewHolder row(int position) {
        // Scrolling and then idling the main looper lays the row out, so a holder exists for it.
        panel.mRecyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return panel.mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    private void click(int position) {
        row(position).itemView.performClick();
    }

    /** Drags the row sideways with the finger; the touch helper then hands it to removeItem. */
    private void swipe(int position) {
        View v = row(position).itemView;
        // The row's vertical centre, so every event of the drag stays on that row.
        float y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Eleven events ten milliseconds apart: a down at x 20, nine moves, then an up at x 620, a
        // 600 px sideways drag.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            panel.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 20 + i * 60, y, 0));
        }
        // Two seconds of simulated time let the swipe finish before the assertions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        // One view type per adapter position, so the list mirrors the rows from top to bottom.
        for (int i = 0; i < panel.mAdapter.getItemCount(); i++) {
            types.add(panel.mAdapter.getItemViewType(i));
        }
        return types;
    }

    @Test
    public void swipeOpensHeaderSinglesAndGroupsAndBackCloses() {
        swipeOpen();
        assertTrue(panel.isOpen());
        // The header, two single rows, a type 3 row and then the two collapsed groups.
        assertEquals(asList(0, 1, 1, 3, 2, 2), types());
        NotificationAdapter.HeaderViewHolder header = (NotificationAdapter.HeaderViewHolder) row(0);
        assertTrue(header.timeView.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, header.settingsButton.getVisibility());
        NotificationAdapter.ItemViewHolder single = (NotificationAdapter.ItemViewHolder) row(1);
        // Singles come first in posting order, so row 1 is notification 1.
        assertEquals("t1 m1", single.titleView.getText() + " " + single.messageView.getText());
        NotificationAdapter.GroupViewHolder group = (NotificationAdapter.GroupViewHolder) row(4);
        // The collapsed row for group a shows its first notification, 3, and counts the other two.
        assertEquals("t3 m3", group.titleView.getText() + " " + group.messageView.getText());
        assertEquals("2 more", group.countView.getText().toString());
        launcher.onBackPressed();
        assertFalse(panel.isOpen());
    }

    @Test
    public void groupExpandsThenAnotherBelowItThenShowLessCollapses() {
        swipeOpen();
        // Row 4 is group a; expanding it shows a type 4 row, three item rows and a type 22 row.
        click(4);
        assertEquals(asList(0, 1, 1, 3, 4, 111, 111, 111, 22), types());
        // Row 8 is group b; expanding it collapses group a back to one row, so only one group is
        // open at a time.
        click(8);
        assertEquals(asList(0, 1, 1, 3, 2, 4, 111, 111), types());
        ((NotificationAdapter.GroupTitleViewHolder) row(5)).showLessLayout.performClick();
        assertEquals(asList(0, 1, 1, 3, 2, 2), types());
    }

    @Test
    public void tapInExpandedGroupOpensThatNotificationOnceAndCloses() {
        swipeOpen();
        click(4);
        // Row 5 is the first item of the expanded group a, which is notification 3.
        click(5);
        assertEquals("n3", shadowOf(launcher).getNextStartedActivity().getAction());
        // A second started activity would mean the content intent fired twice.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(panel.isOpen());
    }

    @Test
    public void swipeCancelsOnlyTheSwipedRow() {
        swipeOpen();
        // Swiping row 1 cancels notification 1: seven active become six, and one single row
        // remains.
        swipe(1);
        assertEquals(6, active());
        assertEquals(asList(0, 1, 3, 2, 2), types());
        // With one single gone, rows shift up, so row 4 is now group b; swiping row 3, the
        // collapsed group a, cancels all three of its notifications, 6 to 3.
        click(4);
        swipe(3);
        assertEquals(3, active());
        assertEquals(1, panel.mGroups.size());
    }

    @Test
    public void deletesCancelTheExpandedGroupThenAllGroups() {
        swipeOpen();
        click(4);
        ((NotificationAdapter.GroupTitleViewHolder) row(4)).deleteButton.performClick();
        assertEquals(4, active());
        assertEquals(asList(0, 1, 1, 3, 2), types());
        ((NotificationAdapter.TitleViewHolder) row(3)).deleteButton.performClick();
        assertEquals(2, active());
        assertEquals(asList(0, 1, 1), types());
    }

    @Test
    public void settingsOpensLauncherSettings() {
        swipeOpen();
        ((NotificationAdapter.HeaderViewHolder) row(0)).settingsButton.performClick();
        // Compared by class name, since the panel starts the settings activity through an explicit
        // intent.
        assertEquals(LauncherSettingActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void platformCallbacksRebuildTheOpenPanelKeepingTheExpansion() {
        swipeOpen();
        click(4);
        // Active entries follow posting order, so index 2 is notification 3, captured before it is
        // swiped away.
        StatusBarNotification first = service.getActiveNotifications()[2];
        // Row 5 is notification 3 inside the expanded group a; the swipe cancels it, 7 to 6.
        swipe(5);
        assertEquals(6, active());
        // The removal callback is fired by hand; the rebuild keeps group a expanded, now with two
        // item rows.
        service.onNotificationRemoved(first);
        assertEquals(asList(0, 1, 1, 3, 4, 111, 111, 22), types());
        // A new group c adds one trailing row of type 1111 while group a stays expanded.
        post(8, "c");
        assertEquals(asList(0, 1, 1, 3, 4, 111, 111, 22, 1111), types());
        // Forcing a collapse shows groups a and b as collapsed rows and group c as a type 11 row.
        panel.mAdapter.collapseGroups(true);
        assertEquals(asList(0, 1, 1, 3, 2, 2, 11), types());
    }

    @Test
    public void lockedKeyguardHidesSettingsAndShowsTheLock() {
        // The keyguard is locked before the swipe because the panel reads the lock state only when
        // it opens.
        shadowOf(launcher.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        swipeOpen();
        NotificationAdapter.HeaderViewHolder header = (NotificationAdapter.HeaderViewHolder) row(0);
        assertEquals(View.GONE, header.settingsButton.getVisibility());
        assertNotNull(header.lockButton.getDrawable());
    }
}
