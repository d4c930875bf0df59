/*
 * Follows the Bluetooth adapter through its state broadcast and switches the adapter directly
 * where it is allowed. isOn reads the adapter each time, and toggle falls back to the Bluetooth
 * settings screen.
 */
package com.dranelio.ios.iphonex.apple.control.tools.helper;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class BluetoothHelper extends SwitchHelper {

    public BluetoothAdapter mAdapter;

    public BluetoothHelper(Context context) {
        super(context, null, BluetoothAdapter.ACTION_STATE_CHANGED);
        mAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    @Override
    public boolean isOn() {
        return mAdapter.isEnabled();
    }

    /**
     * From Android 12 the switch needs the nearby-devices grant, and from 13 the platform refuses
     * it to most apps: then the Bluetooth settings open instead.
     */
    @Override
    public void toggle() {
        // && binds before ||, so settings open either when the grant is missing on Android 12 or
        // later, or when enable or disable returns false; a missing grant skips the adapter call
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && mContext.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                || !(isOn() ? mAdapter.disable() : mAdapter.enable())) {
            mContext.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        }
    }
}
