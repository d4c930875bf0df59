/*
 * FrameLayout that manages the Today page's app widgets for its Launcher. A widget cell click
 * allocates an id and binds it, either directly or through the platform's consent screen.
 * onBindAppWidgetResult then adds the widget view to the Today page and saves, or frees the id.
 * The saved list is a text value in the today_widgets preferences, written from the container's
 * children and read back by restoreWidgets at startup.
 */
package com.dranelio.ios.iphonex.apple;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dranelio.ios.iphonex.apple.model.PackageItemInfo;
import com.dranelio.ios.iphonex.apple.model.WidgetItem;
import com.dranelio.ios.iphonex.apple.util.MultiHashMap;

/**
 * Holds the Today page and its app widgets: binds, places, saves and restores them.
 */
public class Workspace extends FrameLayout {
    public final Launcher mLauncher;
    public final AppWidgetManager mAppWidgetManager;
    public final SharedPreferences mPrefs;
    /**
     * Id and provider of the bind in progress, kept between onWidgetCellClick and
     * onBindAppWidgetResult; a second click before the result arrives replaces them.
     */
    public int mPendingAppWidgetId;
    public ComponentName mPendingProvider;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resolves the Launcher from the inflating context, so this view works only inside a
        // Launcher.
        mLauncher = Launcher.getLauncher(context);
        mAppWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        mPrefs = context.getSharedPreferences("today_widgets", Context.MODE_PRIVATE);
    }

    public MultiHashMap<PackageItemInfo, WidgetItem> loadWidgetProviders() {
        MultiHashMap<PackageItemInfo, WidgetItem> widgets = new MultiHashMap<>();
        for (AppWidgetProviderInfo info : mAppWidgetManager.getInstalledProviders()) {
            // Each provider is filed under a PackageItemInfo for its package.
            widgets.addToList(new PackageItemInfo(info.provider.getPackageName()), new WidgetItem(info));
        }
        return widgets;
    }

    /**
     * Binds a new app widget id to the provider; where the platform refuses, asks the user.
     */
    public void onWidgetCellClick(ItemInfo item) {
        mPendingAppWidgetId = mLauncher.getAppWidgetHost().allocateAppWidgetId();
        // The item must be a LauncherAppWidgetInfo; any other ItemInfo throws ClassCastException
        // after an id has already been allocated.
        mPendingProvider = ((LauncherAppWidgetInfo) item).providerName;
        // Without bind permission, the system consent screen is shown. Its result returns through
        // Launcher.onActivityResult to onBindAppWidgetResult.
        if (mAppWidgetManager.bindAppWidgetIdIfAllowed(mPendingAppWidgetId, mPendingProvider)) {
            onBindAppWidgetResult(true);
        } else {
            mLauncher.startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mPendingAppWidgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, mPendingProvider), Launcher.REQUEST_BIND_APPWIDGET);
        }
    }

    public void onBindAppWidgetResult(boolean allowed) {
        if (allowed) {
            addWidget(new LauncherAppWidgetInfo(mPendingAppWidgetId, mPendingProvider));
            saveWidgets();
        } else {
            // A refused bind frees the allocated id.
            mLauncher.getAppWidgetHost().deleteAppWidgetId(mPendingAppWidgetId);
        }
    }

    public void addWidget(LauncherAppWidgetInfo info) {
        AppWidgetHostView view = mLauncher.getAppWidgetHost().createView(mLauncher, info.appWidgetId,
                mAppWidgetManager.getAppWidgetInfo(info.appWidgetId));
        // The tag carries the info that saveWidgets later reads back from the container.
        view.setTag(info);
        mLauncher.getCustomContent().addWidgetItem(view, info);
    }

    /** Lines of "appWidgetId provider", in the container's order. */
    public void saveWidgets() {
        StringBuilder saved = new StringBuilder();
        LinearLayout container = mLauncher.getCustomContent().getWidgetContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getTag() instanceof LauncherAppWidgetInfo) {
                LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) child.getTag();
                saved.append(info.appWidgetId).append(' ').append(info.providerName.flattenToString()).append('\n');
            }
        }
        mPrefs.edit().putString("widgets", saved.toString()).apply();
    }

    public void restoreWidgets() {
        // trim drops the final newline, and an empty saved value splits into no lines, so nothing
        // is restored on first start. Each line is split at spaces. The first token is parsed as
        // the id, so a malformed line throws NumberFormatException, and the second is the
        // flattened provider.
        for (String line : TextUtils.split(mPrefs.getString("widgets", "").trim(), "\n")) {
            String[] parts = line.split(" ");
            addWidget(new LauncherAppWidgetInfo(Integer.parseInt(parts[0]), ComponentName.unflattenFromString(parts[1])));
        }
    }
}
