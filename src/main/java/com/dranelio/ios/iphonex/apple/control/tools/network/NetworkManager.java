/*
 * Shared switch for Wi-Fi and mobile data. The first getInstance call fetches both services from
 * the application context, and later calls reuse them whatever context they pass. The switch
 * methods use their context only to start settings screens.
 */
package com.dranelio.ios.iphonex.apple.control.tools.network;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Reads and switches Wi-Fi and mobile data; where the platform refuses the switch, its settings
 * screen opens instead.
 */
public class NetworkManager {

    public static NetworkManager sInstance;
    public WifiManager mWifiManager;
    public TelephonyManager mTelephonyManager;

    public static NetworkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkManager();
            context = context.getApplicationContext();
            sInstance.mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            sInstance.mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return sInstance;
    }

    public boolean isWifiOn() {
        return mWifiManager.isWifiEnabled();
    }

    public boolean isMobileDataOn() {
        return mTelephonyManager.isDataEnabled();
    }

    public void switchWifi(Context context) {
        // From Android 10 the call fails for apps that target it.
        if (!mWifiManager.setWifiEnabled(!isWifiOn())) {
            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    /** 1: data now on, 0: off, -2: no ready SIM card. */
    public int switchMobileData(Context context) {
        // Any SIM state other than ready, such as absent or locked, returns -2 before anything is
        // switched.
        if (mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return -2;
        }
        try {
            mTelephonyManager.setDataEnabled(!isMobileDataOn());
        } catch (SecurityException e) {
            // Only privileged apps may switch it.
            context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
        }
        // Read again after the attempt, so a refused switch reports the unchanged state; for
        // example, data that stayed on gives 1.
        return isMobileDataOn() ? 1 : 0;
    }
}
