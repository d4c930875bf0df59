/*
 * Follows the system auto-rotate setting through its uri and reports the lock as the inverse of
 * that setting.
 */
package com.dranelio.ios.iphonex.apple.control.tools.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The rotation lock: on while the screen does not follow the sensor.
 */
public class RotationHelper extends SwitchHelper {

    public RotationHelper(Context context) {
        super(context, Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
    }

    @Override
    public boolean isOn() {
        // A missing setting reads as 0, so the lock then counts as on.
        return Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    @Override
    public void toggle() {
        if (Settings.System.canWrite(mContext)) {
            // Writes 1 while the lock is on, which turns rotation back on, and 0 otherwise;
            // without the write-settings grant, this app's grant screen opens instead.
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, isOn() ? 1 : 0);
        } else {
            mContext.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + mContext.getPackageName())));
        }
    }
}
