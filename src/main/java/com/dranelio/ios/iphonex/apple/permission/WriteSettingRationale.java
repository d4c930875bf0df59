/*
 * Shows the shared rationale dialog with a fixed write-settings message before that request
 * continues; the Void data carries nothing and is ignored.
 */
package com.dranelio.ios.iphonex.apple.permission;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import com.dranelio.ios.iphonex.apple.R;

/**
 * Says why the control center asks to write the system settings, then goes on or cancels.
 */
public class WriteSettingRationale implements Rationale<Void> {

    @Override
    public void showRationale(Context context, Void data, RequestExecutor executor) {
        RuntimeRationale.show(context, context.getString(R.string.message_write_settings), executor);
    }
}
