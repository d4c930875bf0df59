/*
 * Implemented by direct children of the launcher root, which Launcher hands the system window
 * insets.
 */
package com.dranelio.ios.iphonex.apple;

import android.graphics.Rect;

/**
 * A view that takes the window insets from the launcher.
 */
public interface Insettable {
    void setInsets(Rect insets);
}
