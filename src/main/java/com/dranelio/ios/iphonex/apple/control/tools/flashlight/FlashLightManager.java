/*
 * Keeps one shared torch switch: init finds the first camera whose characteristics report a flash
 * and stores its id along with the camera service, and the on and off calls then set that camera's
 * torch mode. init has to run before either switch, because both the service and the id come from
 * it. isFlashOn returns the state this object last set, not a reading from the device.
 */
package com.dranelio.ios.iphonex.apple.control.tools.flashlight;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.dranelio.ios.iphonex.apple.logging.LoggerUtils;

/**
 * Switches the torch of the first camera that has a flash.
 */
public class FlashLightManager {

    public static FlashLightManager sInstance;
    public CameraManager mCameraManager;
    public String mCameraId;
    public boolean mFlashOn;

    public static FlashLightManager getInstance() {
        if (sInstance == null) {
            sInstance = new FlashLightManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Cleared first, so an init that finds no flash camera leaves both switches doing nothing.
        mCameraId = null;
        try {
            for (String id : mCameraManager.getCameraIdList()) {
                // The key can be absent and yield null; Boolean.TRUE.equals counts that as no
                // flash without unboxing.
                if (Boolean.TRUE.equals(mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    mCameraId = id;
                    return;
                }
            }
        } catch (CameraAccessException e) {
            LoggerUtils.e(e.toString());
        }
    }

    public void turnFlashOn() {
        setTorch(true);
    }

    public void turnFlashOff() {
        setTorch(false);
    }

    public boolean isFlashOn() {
        return mFlashOn;
    }

    private void setTorch(boolean on) {
        // Without a camera that has a flash there is nothing to switch.
        if (mCameraId == null) {
            return;
        }
        try {
            mCameraManager.setTorchMode(mCameraId, on);
            // Recorded only after setTorchMode returns, so a refused call keeps the old state.
            mFlashOn = on;
        } catch (CameraAccessException e) {
            LoggerUtils.e(e.toString());
        }
    }
}
