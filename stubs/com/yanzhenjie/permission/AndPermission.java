package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.runtime.RuntimeRequest;
import com.yanzhenjie.permission.setting.write.WriteRequest;

import java.util.List;

/**
 * Stand-in for the outside permission library's entry point. The served 2.0.2 needs appcompat and
 * runs each request through a bridge service in a second process, which the Robolectric host does
 * not bind.
 */
public class AndPermission {

    public Context mContext;

    public static AndPermission with(Context context) {
        AndPermission permission = new AndPermission();
        permission.mContext = context;
        return permission;
    }

    /** Runtime permissions and the app's settings page. */
    public RuntimeRequest runtime() {
        // Only an activity context works here because of the cast, while the library also takes a
        // plain context.
        return new RuntimeRequest((Activity) mContext);
    }

    /** The write-settings permission. */
    public WriteRequest setting() {
        return new WriteRequest(mContext);
    }

    /** True when one of the denied permissions may no longer be asked for. */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
