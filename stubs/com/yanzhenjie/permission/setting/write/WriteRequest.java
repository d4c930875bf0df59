package com.yanzhenjie.permission.setting.write;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

/**
 * Stand-in for the outside permission library's write-settings request: granted when the app may
 * write the settings, else its rationale leads to the write-settings screen or to the denial.
 */
public class WriteRequest implements RequestExecutor {

    public Context mContext;
    public Rationale<Void> mRationale;
    public Action<Void> mGranted;
    public Action<Void> mDenied;

    public WriteRequest(Context context) {
        mContext = context;
    }

    /** The request itself. */
    public WriteRequest write() {
        return this;
    }

    public void rationale(Rationale<Void> rationale) {
        mRationale = rationale;
    }

    public void onGranted(Action<Void> granted) {
        mGranted = granted;
    }

    public void onDenied(Action<Void> denied) {
        mDenied = denied;
    }

    public void start() {
        if (Settings.System.canWrite(mContext)) {
            mGranted.onAction(null);
        } else {
            mRationale.showRationale(mContext, null, this);
        }
    }

    @Override
    public void execute() {
        // This only opens the screen, and no granted or denied callback follows when it closes,
        // whereas the library checks canWrite again and reports the result.
        mContext.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + mContext.getPackageName())));
    }

    @Override
    public void cancel() {
        mDenied.onAction(null);
    }
}
