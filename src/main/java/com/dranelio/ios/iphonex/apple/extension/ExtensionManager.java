/*
 * Holds the predicted-app shortcuts in one lazily created process-wide instance and splits them
 * into a first line of at most four apps and the remainder.
 */
package com.dranelio.ios.iphonex.apple.extension;

import com.dranelio.ios.iphonex.apple.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

public class ExtensionManager {

    public List<ShortcutInfo> mPredictedApps = new ArrayList<>();
    public static ExtensionManager mInstance;

    /**
     * Double-checked creation: the lock is taken only while no instance exists.
     */
    public static ExtensionManager getInstance() {
        if (mInstance == null) {
            synchronized (ExtensionManager.class) {
                if (mInstance == null) {
                    mInstance = new ExtensionManager();
                }
            }
        }
        return mInstance;
    }

    public void setPredictedApps(List<ShortcutInfo> data) {
        mPredictedApps.clear();
        mPredictedApps.addAll(data);
    }

    /**
     * With 6 apps this returns items 0 to 3, with 3 apps all three; when empty it returns the
     * stored list itself, otherwise a view over a fresh copy that later setPredictedApps calls
     * leave unchanged.
     */
    public List<ShortcutInfo> getOneLineApps() {
        List<ShortcutInfo> applications;
        if (mPredictedApps.size() == 0) {
            applications = mPredictedApps;
        } else {
            ArrayList<ShortcutInfo> temp;
            int lineIndex = 4;
            if (mPredictedApps.size() < lineIndex) {
                temp = new ArrayList<>(mPredictedApps);
                lineIndex = mPredictedApps.size();
            } else {
                temp = new ArrayList<>(mPredictedApps);
            }
            applications = temp.subList(0, lineIndex);
        }
        return applications;
    }

    public List<ShortcutInfo> getAllLineApps() {
        List<ShortcutInfo> applications;
        if (mPredictedApps.size() == 0) {
            applications = mPredictedApps;
        } else {
            ArrayList<ShortcutInfo> temp;
            temp = new ArrayList<>(mPredictedApps);
            // Starts at index 4, or at the size when smaller, so 6 apps give items 4 and 5 and 3
            // apps give an empty list.
            applications = temp.subList(Math.min(4, mPredictedApps.size()), mPredictedApps.size());
        }
        return applications;
    }


}
