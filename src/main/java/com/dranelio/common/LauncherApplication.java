/*
 * Keeps the running Application in a public static field that onCreate assigns; getInstance
 * returns null until onCreate has run.
 */
package com.dranelio.common;

import android.app.Application;

/**
 * The launcher's application; getInstance() returns the running instance.
 */
public class LauncherApplication extends Application {

    public static LauncherApplication sInstance;

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
