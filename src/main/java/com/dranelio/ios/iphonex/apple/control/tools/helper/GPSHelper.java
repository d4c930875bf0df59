/*
 * Follows the GPS provider through the providers-changed broadcast. isOn asks the location service
 * anew on each call, so a listener gets the provider's state as it is after the change.
 */
package com.dranelio.ios.iphonex.apple.control.tools.helper;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Location through GPS; apps cannot switch it, so a toggle opens the location settings.
 */
public class GPSHelper extends SwitchHelper {

    public GPSHelper(Context context) {
        super(context, null, LocationManager.PROVIDERS_CHANGED_ACTION);
    }

    @Override
    public boolean isOn() {
        return ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void toggle() {
        // Nothing changes here; the listener hears the new state only after the user acts in
        // settings.
        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
