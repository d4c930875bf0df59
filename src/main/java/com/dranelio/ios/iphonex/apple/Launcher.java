/*
 * Home activity that builds the launcher's screens from one layout and drives them through the
 * activity lifecycle. onCreate finds the workspace, Today page, notification center and control
 * center, restores the saved widgets and hands the installed widget providers to the widget
 * editor. onResume refreshes the app list and shows the Today page, and onPause hides it. The
 * AppWidgetHost listens only between onStart and onStop. A widget bind that needs the user's
 * consent comes back through onActivityResult to the Workspace. Touches are inspected before
 * dispatch to catch the top-edge swipes that open the two panels.
 */
package com.dranelio.ios.iphonex.apple;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.dranelio.ios.iphonex.apple.control.ControlCenterView;
import com.dranelio.ios.iphonex.apple.extension.ExtensionManager;
import com.dranelio.ios.iphonex.apple.extension.LauncherLeftHolder;
import com.dranelio.ios.iphonex.apple.notification.NotificationCenterView;
import com.dranelio.ios.iphonex.apple.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home activity: the Today page in the workspace, with the notification center and the control
 * center pulled down from the top edge (left half and right half).
 */
public class Launcher extends Activity {

    /**
     * Fixed host id for the AppWidgetHost. Widget ids saved by Workspace belong to this host, so
     * the id must stay the same for restored widgets to get their views back.
     */
    public static final int APPWIDGET_HOST_ID = 1024;
    /**
     * Request code of the widget bind consent screen that Workspace starts; onActivityResult
     * routes only this code back to it.
     */
    public static final int REQUEST_BIND_APPWIDGET = 11;

    public Workspace mWorkspace;
    public LauncherLeftHolder mLauncherLeftHolder;
    public ControlCenterView mControlCenterView;
    public NotificationCenterView mNotificationCenterView;
    public AppWidgetHost mAppWidgetHost;
    /**
     * Down point and edge-swipe flag of the current gesture; ACTION_DOWN sets them and later
     * events of the same gesture read them.
     */
    public float mDownX;
    public float mDownY;
    public boolean mEdgeSwipe;

    /**
     * Records the time of each wallpaper change on the Today page holder. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    public final BroadcastReceiver mWallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mLauncherLeftHolder.setLastUpdateWallpaperTime(System.currentTimeMillis());
        }
    };

    /**
     * Follows ContextWrapper base contexts until it reaches a Launcher. A null context gives null,
     * and a chain that ends in any other context throws ClassCastException, so views that call
     * this must be inflated within a Launcher.
     */
    public static Launcher getLauncher(Context context) {
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must exist before restoreWidgets below, which creates the widget views through
        // it.
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        setContentView(R.layout.launcher);
        mWorkspace = findViewById(R.id.workspace);
        mLauncherLeftHolder = findViewById(R.id.custom_content);
        mNotificationCenterView = findViewById(R.id.notification_center);
        mControlCenterView = findViewById(R.id.control_center);
        mControlCenterView.setOnLongClickListener(mControlCenterView);

        // Only direct children of the root that implement Insettable receive the system window
        // insets as a Rect; the insets are returned unconsumed.
        final ViewGroup root = findViewById(R.id.launcher_root);
        root.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                Rect rect = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                for (int i = 0; i < root.getChildCount(); i++) {
                    if (root.getChildAt(i) instanceof Insettable) {
                        ((Insettable) root.getChildAt(i)).setInsets(rect);
                    }
                }
                return insets;
            }
        });

        // Saved widgets go back onto the Today page first. Then the widget editor gets every
        // installed provider, and the Today page gets its default widget wallpaper.
        mWorkspace.restoreWidgets();
        mLauncherLeftHolder.getEditWidgetView().bindAllWidgets(mWorkspace.loadWidgetProviders());
        mLauncherLeftHolder.bindDefaultWidgetWallpaper();
        registerReceiver(mWallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    /**
     * Every launcher activity except this app's own becomes a ShortcutInfo, in the order the
     * PackageManager returns them. Labels and icons come from the shared IconCache, so the call on
     * each resume reuses cached entries.
     */
    public List<ShortcutInfo> loadApps() {
        IconCache iconCache = LauncherAppState.getInstance(this).getIconCache();
        List<ShortcutInfo> apps = new ArrayList<>();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : getPackageManager().queryIntentActivities(main, 0)) {
            if (!info.activityInfo.packageName.equals(getPackageName())) {
                apps.add(new ShortcutInfo(new ComponentName(info.activityInfo.packageName, info.activityInfo.name), iconCache));
            }
        }
        return apps;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Widget updates are received only while the activity is started; onStop stops listening.
        mAppWidgetHost.startListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app list is rebuilt on every resume, before the Today page is shown.
        ExtensionManager.getInstance().setPredictedApps(loadApps());
        mLauncherLeftHolder.onShow(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLauncherLeftHolder.onHide();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAppWidgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mWallpaperReceiver);
        mLauncherLeftHolder.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_APPWIDGET) {
            mWorkspace.onBindAppWidgetResult(resultCode == RESULT_OK);
        }
    }

    /**
     * A downward swipe that starts at the top edge opens the notification center from the left
     * half of the screen and the control center from the right half.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down whose y is under 30 dp, as converted by ScreenUtils, starts an edge swipe unless
        // a panel is already open. The first MOVE or UP more than 60 dp below the down point then
        // opens a panel. On a 1080 px wide window, a down at x 300 is left of the 540 midpoint and
        // opens the notification center, while x 800 opens the control center.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mEdgeSwipe = mDownY < ScreenUtils.dpToPx(this, 30) && !isPanelOpen();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mEdgeSwipe && ev.getY() - mDownY > ScreenUtils.dpToPx(this, 60)) {
                    // Cleared so that later moves of the same gesture do not open a panel again;
                    // otherwise only the next ACTION_DOWN resets the flag.
                    mEdgeSwipe = false;
                    if (mDownX < getWindow().getDecorView().getWidth() / 2f) {
                        mNotificationCenterView.open();
                    } else {
                        showControlCenterView();
                    }
                    // The triggering event is consumed and does not reach the views.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isPanelOpen() {
        return mControlCenterView.getVisibility() == View.VISIBLE || mNotificationCenterView.isOpen();
    }

    @Override
    public void onBackPressed() {
        // Back closes the first open one of the control center, the notification center and the
        // widget editor, in that order. super is never called, so back never leaves the launcher.
        if (mControlCenterView.getVisibility() == View.VISIBLE) {
            dismissControlCenterView(true);
        } else if (mNotificationCenterView.isOpen()) {
            mNotificationCenterView.close();
        } else if (mLauncherLeftHolder.getEditWidgetView().isShowWidgetView()) {
            mLauncherLeftHolder.getEditWidgetView().hide();
        }
    }

    public void showControlCenterView() {
        // The panel is made visible before populateAndShow; a call while it is already visible
        // does nothing.
        if (mControlCenterView.getVisibility() != View.VISIBLE) {
            mControlCenterView.setVisibility(View.VISIBLE);
            mControlCenterView.populateAndShow();
        }
    }

    public void dismissControlCenterView(boolean animate) {
        // Listeners are unregistered before the panel is hidden; nothing happens when it is
        // already hidden.
        if (mControlCenterView.getVisibility() == View.VISIBLE) {
            mControlCenterView.unRegisterListener();
            mControlCenterView.setVisibility(View.GONE);
        }
    }

    public LauncherLeftHolder getCustomContent() {
        return mLauncherLeftHolder;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public AppWidgetHost getAppWidgetHost() {
        return mAppWidgetHost;
    }

    public int getViewIdForItem(ItemInfo info) {
        // Each call generates a new id, whatever the item.
        return View.generateViewId();
    }

    /**
     * Takes the widget off the Today page, frees its app widget id and forgets it.
     */
    public void removeWidgetItem(View view, ItemInfo info) {
        // The view leaves the Today page before saveWidgets runs, because saving reads the
        // container's current children. Only app widgets have an id to free.
        mLauncherLeftHolder.removeWidgetItem(view, info);
        if (info instanceof LauncherAppWidgetInfo) {
            mAppWidgetHost.deleteAppWidgetId(((LauncherAppWidgetInfo) info).appWidgetId);
        }
        mWorkspace.saveWidgets();
    }
}
