/*
 * Follows airplane mode through the global setting's uri, so the base class's observer reports
 * each change; reading and writing both go through SwitchBoardUtils, and the toggle asks for the
 * opposite of the current state.
 */
package com.dranelio.ios.iphonex.apple.control.tools.helper;

import android.content.Context;
import android.provider.Settings;

import com.dranelio.ios.iphonex.apple.control.tools.SwitchBoardUtils;

public class AirPlaneHelper extends SwitchHelper {

    public AirPlaneHelper(Context context) {
        super(context, Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON), null);
    }

    @Override
    public boolean isOn() {
        return SwitchBoardUtils.isAirplaneMode(mContext);
    }

    @Override
    public void toggle() {
        SwitchBoardUtils.setAirPlaneMode(mContext, !isOn());
    }
}
