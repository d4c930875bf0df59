/*
 * Base for the quick switches. The constructor registers either a content observer on the main
 * looper, when a uri is given, or a broadcast receiver for the action. A non-null uri wins, and
 * the action is then ignored. Both callbacks ask the subclass's isOn and pass the answer to the
 * listener. destroy undoes whichever one was registered.
 */
package com.dranelio.ios.iphonex.apple.control.tools.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Follows one system switch, through a settings observer (uri) or a broadcast (action), and tells
 * its listener each change until destroyed.
 */
public abstract class SwitchHelper {

    public Context mContext;
    public QuickSwitchListener mListener;
    public ContentObserver mObserver;
    public BroadcastReceiver mReceiver;

    public SwitchHelper(Context context, Uri uri, String action) {
        mContext = context;
        if (uri != null) {
            mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    // The state is read anew rather than taken from the change, so the listener
                    // always gets the current value; setListener must have run before the first
                    // change arrives.
                    mListener.onStateChange(isOn());
                }
            };
            // false: only this exact setting uri is observed, not the uris below it.
            context.getContentResolver().registerContentObserver(uri, false, mObserver);
        } else {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    mListener.onStateChange(isOn());
                }
            };
            context.registerReceiver(mReceiver, new IntentFilter(action));
        }
    }

    public void setListener(QuickSwitchListener listener) {
        mListener = listener;
    }

    public abstract boolean isOn();

    public abstract void toggle();

    public void destroy() {
        // mObserver alone tells which registration to undo, matching the constructor's choice.
        if (mObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
        } else {
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
