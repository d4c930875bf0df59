/*
 * Shows a panning image inside rounded corners. The caller sets the default art, records when the
 * wallpaper last changed, and then calls updateWallpaper. The pause and resume calls pass straight
 * through to the panning view.
 */
package com.dranelio.ios.iphonex.apple.extension.widget;

import android.app.WallpaperManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dranelio.ios.iphonex.apple.R;
import com.dranelio.ios.iphonex.apple.util.ViewUtils;
import com.flaviofaria.kenburnsview.KenBurnsView;

/**
 * A card that pans slowly over the wallpaper: the built-in art until the wallpaper changes, then
 * the current one.
 */
public class StoreWallpaperWidget extends FrameLayout {
    public KenBurnsView mKenBurnsView;
    /**
     * Set only by the caller and compared with mShownTime, which starts at 0, so any positive time
     * loads the wallpaper on the first update.
     */
    public long mLastUpdateTime;
    public long mShownTime;

    public StoreWallpaperWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_store_wallpaper, this);
        mKenBurnsView = findViewById(R.id.store_wallpaper_image);
        ViewUtils.setRoundCorners(this, getResources().getDimensionPixelSize(R.dimen.card_round_corner_bg));
    }

    public void bindDefaultWallpaper() {
        mKenBurnsView.setImageResource(R.drawable.today_default_wallpaper);
    }

    public void setLastUpdateTime(long time) {
        mLastUpdateTime = time;
    }

    /** Loads the current wallpaper when it changed after the image shown. */
    public void updateWallpaper() {
        if (mLastUpdateTime > mShownTime) {
            mKenBurnsView.setImageDrawable(WallpaperManager.getInstance(getContext()).getDrawable());
            // Stored after loading, so a repeat call with the same time keeps the image: times 5
            // then 5 load only once.
            mShownTime = mLastUpdateTime;
        }
    }

    public void pauseKenBurnsView() {
        mKenBurnsView.pause();
    }

    public void resumeKenBurnsView() {
        mKenBurnsView.resume();
    }
}
