package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the outside permission library's runtime request: asks the activity through a
 * headless fragment that reports the answer back.
 */
public class RuntimeRequest implements RequestExecutor {

    public Activity mActivity;
    public String[] mPermissions;
    public Rationale<List<String>> mRationale;
    public Action<List<String>> mGranted;
    public Action<List<String>> mDenied;

    public RuntimeRequest(Activity activity) {
        mActivity = activity;
    }

    public RuntimeRequest permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public RuntimeRequest rationale(Rationale<List<String>> rationale) {
        mRationale = rationale;
        return this;
    }

    public RuntimeRequest onGranted(Action<List<String>> granted) {
        mGranted = granted;
        return this;
    }

    public RuntimeRequest onDenied(Action<List<String>> denied) {
        mDenied = denied;
        return this;
    }

    /** The app's settings page, opened by {@link #start(int)}. */
    public RuntimeRequest setting() {
        return this;
    }

    public void start(int requestCode) {
        mActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null)), requestCode);
    }

    /**
     * No default rationale or callbacks are set here, unlike the library, whose default rationale
     * just calls execute; so the rationale and both actions must be supplied before start.
     */
    public void start() {
        List<String> denied = denied();
        for (String permission : denied) {
            if (mActivity.shouldShowRequestPermissionRationale(permission)) {
                mRationale.showRationale(mActivity, denied, this);
                return;
            }
        }
        if (denied.isEmpty()) {
            cancel();
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        RequestFragment fragment = new RequestFragment();
        fragment.mRequest = this;
        mActivity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(mPermissions, 1);
    }

    /** Reports the permissions as they are now: all granted, or those still denied. */
    @Override
    public void cancel() {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            mGranted.onAction(Arrays.asList(mPermissions));
        } else {
            mDenied.onAction(denied);
        }
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static class RequestFragment extends Fragment {

        public RuntimeRequest mRequest;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commit();
            mRequest.cancel();
        }
    }
}
