/*
 * A ConstraintLayout that chooses its background once, when it is built, from the blur feature
 * flag.
 */
package com.dranelio.ios.iphonex.apple.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dranelio.ios.iphonex.apple.config.FeatureFlags;

/**
 * A card over the wallpaper: translucent where blur is on, else opaque.
 */
public class BlurConstraintLayout extends ConstraintLayout {

    public BlurConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Semi-transparent black when blur is on, otherwise opaque dark grey; changing the flag
        // later leaves existing views as they were.
        setBackgroundColor(FeatureFlags.isBlurEnabled(context) ? 0x66000000 : 0xFF2C2C2E);
    }
}
