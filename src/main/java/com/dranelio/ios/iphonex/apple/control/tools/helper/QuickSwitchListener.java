/*
 * Receives the on or off state that a switch helper reads after each change.
 */
package com.dranelio.ios.iphonex.apple.control.tools.helper;

public interface QuickSwitchListener {
    void onStateChange(boolean enable);
}
