/*
 * Abstract FrameLayout for a full screen panel; each subclass names, through
 * getTouchDelegateTargetView, the child that receives the panel's touches. Only the three-argument
 * constructor is given, so a subclass inflated from XML needs its own two-argument one.
 */
package com.dranelio.ios.iphonex.apple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A full screen container panel; its content view takes the touches meant for the panel.
 */
public abstract class BaseContainerView extends FrameLayout {

    public BaseContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract View getTouchDelegateTargetView();
}
