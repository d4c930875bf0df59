/*
 * Shows a blocking dialog that explains a pending permission request, then resumes or cancels it
 * through the request executor. showRationale turns the requested permission names into readable
 * text and builds the message. show is static and shared, so WriteSettingRationale reuses the same
 * dialog with its own message.
 */
package com.dranelio.ios.iphonex.apple.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import com.dranelio.ios.iphonex.apple.R;

import java.util.List;

/**
 * Says which runtime permissions are asked and why, then asks or cancels.
 */
public class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        // The readable permission names are joined one per line and put into the rationale message
        // template.
        show(context, context.getString(R.string.message_permission_rationale,
                TextUtils.join("\n", Permission.transformText(context, permissions))), executor);
    }

    public static void show(Context context, String message, final RequestExecutor executor) {
        // Not cancelable, so back presses and outside taps don't dismiss it, and the request waits
        // for one of the two buttons.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues the paused permission request.
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the permission request without asking the system.
                        executor.cancel();
                    }
                })
                .show();
    }
}
