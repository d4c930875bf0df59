/*
 * Adds nothing to CircleView; it only gives this circle a class of its own.
 */
package com.dranelio.ios.iphonex.apple.control.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomMobileCircle extends CircleView {

    public CustomMobileCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
