package b.l.a;

import android.app.Activity;
import android.content.Context;

import b.l.a.l.b.SettingRequest;

import java.util.List;

/**
 * Stand-in for the outside permission library's entry point (no registry serves the library).
 */
public class Permissions {

    public Context mContext;

    public static Permissions g(Context context) {
        Permissions permissions = new Permissions();
        permissions.mContext = context;
        return permissions;
    }

    /** Runtime permissions and the app's settings page. */
    public RuntimeRequest b() {
        return new RuntimeRequest((Activity) mContext);
    }

    /** The write-settings permission. */
    public SettingRequest a() {
        return new SettingRequest(mContext);
    }

    /** True when one of the denied permissions may no longer be asked for. */
    public static boolean b(Context context, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
