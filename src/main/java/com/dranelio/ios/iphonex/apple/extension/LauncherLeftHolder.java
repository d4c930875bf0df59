/*
 * Builds the launcher's left page from a layout holding a search bar, weather, wallpaper and
 * app-suggestion widgets, a container for user-added widgets and the widget editor. onShow and
 * onHide forward page visibility to those widgets, refreshing or pausing them. addWidgetItem and
 * removeWidgetItem change the container and register or drop the item with the editor, which keeps
 * the editor's added list in step with the container.
 */
package com.dranelio.ios.iphonex.apple.extension;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranelio.ios.iphonex.apple.CellLayout;
import com.dranelio.ios.iphonex.apple.ItemInfo;
import com.dranelio.ios.iphonex.apple.Launcher;
import com.dranelio.ios.iphonex.apple.R;
import com.dranelio.ios.iphonex.apple.extension.widget.AppSuggestionsWidget;
import com.dranelio.ios.iphonex.apple.extension.widget.StoreWallpaperWidget;
import com.dranelio.ios.iphonex.apple.extension.widget.WeatherWidgetWidget;
import com.dranelio.ios.iphonex.apple.util.ScreenUtils;
import com.dranelio.ios.iphonex.apple.util.ViewUtils;
import com.dranelio.ios.iphonex.apple.views.BlurConstraintLayout;

/**
 * 描述:left page widget  展示widget 天气 推荐应用等等
 */
public class LauncherLeftHolder extends FrameLayout implements View.OnClickListener {
    public View mRootView;
    public EditWidgetView mEditWidgetView;
    public BlurConstraintLayout mSearchContainer;
    public WeatherWidgetWidget mWeatherWidgetWidget;
    public StoreWallpaperWidget mStoreWallpaperWidget;
    public AppSuggestionsWidget mAppSuggestionsWidget;
    public LinearLayout mWidgetContainer;
    public Launcher mLauncher;
    public TextView mYahooInfoTv;


    public LauncherLeftHolder(@NonNull Context context) {
        this(context, null);
    }

    public LauncherLeftHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LauncherLeftHolder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLauncher = Launcher.getLauncher(context);
        inflate(context, R.layout.extension_left_layout, this);
        setBackgroundColor(Color.TRANSPARENT);
        mRootView = findViewById(R.id.boost_root_view);
        // Side padding is zero and bottom padding is left to the info text below, which takes the
        // navigation bar height so it clears that bar.
        int sideInset = ScreenUtils.dpToPx(context, 0);
        // Falls back to ScreenUtils.dpToPx(context, 30) when getStatusBarHeight returns 0.
        int topInset = ScreenUtils.getStatusBarHeight(Launcher.getLauncher(context));
        int bottomInset = ScreenUtils.getNavigationBarHeight(context);
        if (topInset == 0) {
            topInset = ScreenUtils.dpToPx(context, 30);
        }
        setPadding(sideInset, topInset, sideInset, 0);
        mWeatherWidgetWidget = mRootView.findViewById(R.id.widget_weather_layout_container);
        mWidgetContainer = mRootView.findViewById(R.id.widget_container);
        mSearchContainer = mRootView.findViewById(R.id.search_bar);
        mStoreWallpaperWidget = mRootView.findViewById(R.id.widget_store_wallpaper_layout_container);
        mSearchContainer.setOnClickListener(this);

        // The listener works although mEditWidgetView is assigned a few lines below, since the
        // field is read only when the button is clicked.
        findViewById(R.id.btn_add_widget).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditWidgetView.show();
            }
        });

        mEditWidgetView = mRootView.findViewById(R.id.widget_edit_view);
        mAppSuggestionsWidget = mRootView.findViewById(R.id.widget_app_suggestions_layout_container);
        mYahooInfoTv = mRootView.findViewById(R.id.weather_yahoo_info);
        mYahooInfoTv.setOnClickListener(this);
        mYahooInfoTv.setPadding(0, 0, 0, bottomInset);

        ViewUtils.setRoundCorners(mSearchContainer, getResources().getDimensionPixelSize(R.dimen.card_round_corner_bg));

    }

    public void bindDefaultWidgetWallpaper() {
        mStoreWallpaperWidget.bindDefaultWallpaper();
    }

    public StoreWallpaperWidget getStoreWallpaperWidget() {
        return mStoreWallpaperWidget;
    }

    public WeatherWidgetWidget getWeatherWidgetLayer() {
        return mWeatherWidgetWidget;
    }

    public BlurConstraintLayout getSearchContainer() {
        return mSearchContainer;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    public void onDestroy() {

    }

    public void onHide() {
        // Pauses the wallpaper animation while the page is hidden; onShow resumes it.
        mStoreWallpaperWidget.pauseKenBurnsView();
    }

    public void onShow(boolean fromResume) {
        // Each show refreshes suggestions, resumes and updates the wallpaper and reloads the
        // cached weather; fromResume does not change this.
        mAppSuggestionsWidget.updateSuggestionApps();
        mStoreWallpaperWidget.resumeKenBurnsView();
        mStoreWallpaperWidget.updateWallpaper();
        mWeatherWidgetWidget.loadCacheWeather();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_bar) {
            mLauncher.startSearch("", false, null, true);
        } else if (id == R.id.weather_yahoo_info) {
            // A failure to launch the browser intent, for example when no activity handles it, is
            // ignored so the click does nothing.
            try {
                mLauncher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.yahoo.com/?ilc=401")));
            } catch (Exception ignored) {
            }
        }
    }

    public int addWidgetItem(View widget, ItemInfo item) {
        try {
            // Reuses the view's CellLayout.LayoutParams updated from the item's cell position and
            // span, or creates new ones when the view carries another kind.
            ViewGroup.LayoutParams layoutParams = widget.getLayoutParams();
            CellLayout.LayoutParams clp;
            if (!(layoutParams instanceof CellLayout.LayoutParams)) {
                clp = new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY);
            } else {
                clp = (CellLayout.LayoutParams) layoutParams;
                clp.cellX = item.cellX;
                clp.cellY = item.cellY;
                clp.cellHSpan = item.spanX;
                clp.cellVSpan = item.spanY;
            }
            // The view id comes from the ItemInfo in the view's tag, not from the item argument.
            ItemInfo itemInfo = (ItemInfo) widget.getTag();
            widget.setId(mLauncher.getViewIdForItem(itemInfo));
            // A view can have only one parent, so it is detached from any previous one before
            // being added here.
            if (widget.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) widget.getParent();
                viewGroup.removeView(widget);
            }
            // Inserted before the last two children, after earlier widgets: with three leading and
            // two trailing children the count is 5, so the first widget goes to index 3, which
            // EditWidgetView treats as row 0.
            mWidgetContainer.addView(widget, mWidgetContainer.getChildCount() - 2, clp);
            // Registering the item and then calling handleWidgetResult lets the editor append the
            // row stored from its last click.
            mEditWidgetView.addPendingItemInfo(item);
            mEditWidgetView.handleWidgetResult();
        } catch (Exception e) {
        }
        // Any exception above is swallowed; the return value is the widget's index in the
        // container, or -1 if it was not added.
        return mWidgetContainer.indexOfChild(widget);
    }

    public void removeWidgetItem(View widget, ItemInfo info) {
        // Dropping the item from the editor's registered list means the next updateAddedWidgets no
        // longer shows its row.
        mWidgetContainer.removeView(widget);
        mEditWidgetView.removePendingItemInfo(info);
    }

    public EditWidgetView getEditWidgetView() {
        return mEditWidgetView;
    }

    public void setLastUpdateWallpaperTime(long time) {
        mStoreWallpaperWidget.setLastUpdateTime(time);
    }

    public AppSuggestionsWidget getAppSuggestionsWidget() {
        return mAppSuggestionsWidget;
    }

    public LinearLayout getWidgetContainer() {
        return mWidgetContainer;
    }
}
