package com.dranelio.common;

import android.app.Application;

/**
 * The launcher's application; b() returns the running instance.
 */
public class LauncherApplication extends Application {

    public static LauncherApplication sInstance;

    public static LauncherApplication b() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
