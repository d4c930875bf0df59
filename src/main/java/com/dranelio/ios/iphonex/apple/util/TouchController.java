/*
 * A contract for objects that are handed a MotionEvent and give back a boolean result.
 */
package com.dranelio.ios.iphonex.apple.util;

import android.view.MotionEvent;

public interface TouchController {
    boolean onControllerTouchEvent(MotionEvent ev);
}
