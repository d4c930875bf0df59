package b.l.a.l.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import b.l.a.Action;
import b.l.a.Rationale;
import b.l.a.RequestExecutor;

/**
 * Stand-in for the outside permission library's write-settings request: granted when the app may
 * write the settings, else its rationale leads to the write-settings screen or to the denial.
 */
public class SettingRequest implements RequestExecutor {

    public Context mContext;
    public Rationale<Void> mRationale;
    public Action<Void> mGranted;
    public Action<Void> mDenied;

    public SettingRequest(Context context) {
        mContext = context;
    }

    /** The request itself. */
    public SettingRequest a() {
        return this;
    }

    public void a(Rationale<Void> rationale) {
        mRationale = rationale;
    }

    public void c(Action<Void> granted) {
        mGranted = granted;
    }

    public void e(Action<Void> denied) {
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
        mContext.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + mContext.getPackageName())));
    }

    @Override
    public void cancel() {
        mDenied.onAction(null);
    }
}
