/*
 * One shared Observable registers a single receiver on the application context for three actions.
 * It passes every matching intent unchanged to its observers as the notify argument.
 */
package com.dranelio.ios.iphonex.apple.control.tools.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.util.Observable;

/**
 * Hands each connectivity, airplane-mode and Wi-Fi state broadcast to its observers.
 */
public class NetworkStateChangeHelper extends Observable {

    public static NetworkStateChangeHelper sInstance;

    public static NetworkStateChangeHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkStateChangeHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public NetworkStateChangeHelper(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // notifyObservers skips the observers unless the changed flag is set, and it
                // clears the flag afterwards, so the flag is set again on every broadcast.
                setChanged();
                notifyObservers(intent);
            }
        }, filter);
    }
}
