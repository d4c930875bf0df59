/*
 * Opens the Launcher's control center with a swipe and checks what its tiles, sliders and
 * shortcuts do to shadowed system services, settings and started intents. Most helpers idle the
 * main looper after acting, so posted updates and dialogs exist before the test asserts.
 * Write-settings permission is denied per test through the app-ops shadow, which sends the
 * controls down their rationale-dialog path.
 */
package com.dranelio.ios.iphonex.apple.control;

import static android.content.Context.*;
import static android.content.DialogInterface.*;
import static android.provider.Settings.*;
import static android.provider.Settings.System.*;
import static android.view.View.*;
import static com.dranelio.ios.iphonex.apple.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.hardware.camera2.*;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.*;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.ImageView;

import com.dranelio.common.module.settings.LauncherSettingActivity;
import com.dranelio.ios.iphonex.apple.*;
import com.dranelio.ios.iphonex.apple.control.tools.network.*;
import com.dranelio.ios.iphonex.apple.control.view.VerticalSeekBar;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {
    /**
     * STREAM is the volume stream the sound slider is expected to drive. GREY is the mColor a
     * switch circle holds when off, and BLUE or GREEN the one the Wi-Fi or mobile circle holds
     * when on.
     */
    static final int GREY = 0x33ffffff, BLUE = 0xff007aff, GREEN = 0xff4cd964, STREAM = AudioManager.STREAM_MUSIC;
    Launcher mL;
    ControlCenterView mC;
    ContentResolver mCr;

    @Before
    public void setUp() {
        // Clearing these statics before each Launcher is built keeps instances left by an earlier
        // test from being reused.
        NetworkManager.sInstance = null;
        NetworkStateChangeHelper.sInstance = null;
        mL = Robolectric.buildActivity(Launcher.class).setup().get();
        mC = mL.mControlCenterView;
        mCr = mL.getContentResolver();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    <T> T svc(String name) {
        return (T) mL.getSystemService(name);
    }

    void open() {
        // The swipe starts 5 pixels in from the right edge and 5 from the top, then moves down to
        // y 300. Both events go through the activity, so its own touch handling decides whether
        // the panel opens.
        float x = mL.getWindow().getDecorView().getWidth() - 5;
        mL.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        mL.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 300, 0));
        idle();
    }

    void tap(int id) {
        mC.findViewById(id).performClick();
        idle();
    }

    void grant(String permission) {
        shadowOf(mL.getApplication()).grantPermissions(permission);
    }

    Intent next() {
        // Robolectric removes the intent it returns, so each call yields the next started activity
        // and null once none are left.
        return shadowOf(mL).getNextStartedActivity();
    }

    String opens(int id) {
        tap(id);
        return next().getAction();
    }

    int icon(int id) {
        return shadowOf(((ImageView) mC.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    void drag(VerticalSeekBar bar, float at) {
        // Sends only ACTION_DOWN, at the bar's height times at. At 0 (the top edge) the tests
        // expect the maximum, brightness 255 and full volume; 0.5 is the middle.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * at, 0));
    }

    @Test
    public void opensBySwipeAndCloses() {
        open();
        assertEquals(VISIBLE, mC.getVisibility());
        tap(iv_control_center_close);
        assertEquals(GONE, mC.getVisibility());
        open();
        mL.onBackPressed();
        assertEquals(GONE, mC.getVisibility());
        open();
        mC.performLongClick();
        assertEquals(GONE, mC.getVisibility());
    }

    @Test
    public void switchesShowAndFollowTaps() {
        // A camera with a flash, Wi-Fi on, the Bluetooth connect permission and accelerometer
        // rotation 1 are all set before opening, so the panel reads this state as it opens.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = svc(CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", flash);
        WifiManager wifi = svc(WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        grant(Manifest.permission.BLUETOOTH_CONNECT);
        putInt(mCr, ACCELEROMETER_ROTATION, 1);
        open();
        // Without notification policy access the silent tile opens the access settings. Once
        // access is granted, the same tile later sets the silent ringer mode.
        assertEquals(ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, opens(rl_control_center_silent));
        shadowOf((NotificationManager) svc(NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        assertEquals(BLUE, mC.mCustomWifiCircle.mColor);
        assertEquals(R.drawable.rotate_off, icon(iv_control_center_rotate));

        tap(iv_control_center_airmode);
        assertEquals(0xffff9500, mC.mCustomAirModeCircle.mColor);
        tap(iv_control_center_wifi);
        assertFalse(wifi.isWifiEnabled());
        tap(iv_control_center_bluetooth);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        tap(rl_control_center_flashlight);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        tap(rl_control_center_rotate);
        assertEquals(R.drawable.rotate_on, icon(iv_control_center_rotate));
        tap(rl_control_center_silent);
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) svc(AUDIO_SERVICE)).getRingerMode());
        tap(rl_control_center_brightness);
        assertEquals(SCREEN_BRIGHTNESS_MODE_AUTOMATIC, getInt(mCr, SCREEN_BRIGHTNESS_MODE, 0));
        assertEquals(ACTION_LOCATION_SOURCE_SETTINGS, opens(rl_control_center_gps));
        // Back closes the panel, and the torch is expected to be off afterwards, so this check
        // must follow the back press.
        mL.onBackPressed();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void slidersShowAndWriteWithPermissionOnly() {
        // Volume 5 and brightness 100 are set before opening, and the bars are expected to show
        // these raw values as their progress.
        AudioManager audio = svc(AUDIO_SERVICE);
        audio.setStreamVolume(STREAM, 5, 0);
        putInt(mCr, SCREEN_BRIGHTNESS, 100);
        open();
        assertEquals(100, mC.mBrightnessSeekBar.getProgress());
        assertEquals(5, mC.mSoundSeekBar.getProgress());
        drag(mC.mBrightnessSeekBar, 0);
        drag(mC.mSoundSeekBar, 0);
        assertEquals(255, getInt(mCr, SCREEN_BRIGHTNESS, 0));
        assertEquals(audio.getStreamMaxVolume(STREAM), audio.getStreamVolume(STREAM));
        // With write-settings now denied, a drag to the middle brings up the rationale dialog;
        // declining it leaves the 255 written earlier.
        denyWriteSettings();
        drag(mC.mBrightnessSeekBar, 0.5f);
        answer(BUTTON_NEGATIVE);
        assertEquals(255, getInt(mCr, SCREEN_BRIGHTNESS, 0));
    }

    @Test
    public void shortcutsAndLongPressesOpenScreens() {
        grant(Manifest.permission.CAMERA);
        // ids and screens are parallel arrays. The first five entries are plain taps, and the last
        // four are long presses on toggles that open the matching settings screen.
        int[] ids = {iv_control_center_camera, iv_control_center_calculator, iv_control_center_clock, rl_control_center_setting_launcher,
                rl_control_center_setting_system, iv_control_center_wifi, rl_control_center_gps, rl_control_center_silent, iv_control_center_bluetooth};
        Intent[] screens = {new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR),
                new Intent(AlarmClock.ACTION_SHOW_ALARMS), new Intent(mL, LauncherSettingActivity.class), new Intent(ACTION_SETTINGS),
                new Intent(ACTION_WIFI_SETTINGS), new Intent(ACTION_LOCATION_SOURCE_SETTINGS), new Intent(ACTION_SOUND_SETTINGS),
                new Intent(ACTION_BLUETOOTH_SETTINGS)};
        for (int i = 0; i < ids.length; i++) {
            open();
            View v = mC.findViewById(ids[i]);
            assertTrue(i < 5 ? v.performClick() : v.performLongClick());
            // Intent does not override equals, so both sides are compared through toUri, which
            // covers action, component, categories and selector.
            assertEquals(screens[i].toUri(0), next().toUri(0));
        }
    }

    @Test
    public void wifiBroadcastsUpdateOpenPanel() {
        WifiManager wifi = svc(WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        open();
        // The WifiManager state is set to match each broadcast. The last broadcast,
        // CONNECTIVITY_ACTION, carries no state extra, so the blue there has to come from reading
        // the Wi-Fi state again.
        wifi.setWifiEnabled(true);
        mL.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        idle();
        assertEquals(BLUE, mC.mCustomWifiCircle.mColor);
        wifi.setWifiEnabled(false);
        mL.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        idle();
        assertEquals(GREY, mC.mCustomWifiCircle.mColor);
        wifi.setWifiEnabled(true);
        mL.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(BLUE, mC.mCustomWifiCircle.mColor);
    }

    void denyWriteSettings() {
        // Setting MODE_ERRORED on the write-settings op for this app's uid and package makes the
        // controls behave as if they lack that permission.
        shadowOf((AppOpsManager) svc(APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                mL.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void withoutWriteSettingsRationaleOpensScreenOrDenies() {
        denyWriteSettings();
        open();
        // Airplane mode under denial shows the rationale dialog. Accepting it opens a screen for
        // this package's URI, and the setting stays 0.
        tap(iv_control_center_airmode);
        answer(BUTTON_POSITIVE);
        assertEquals("package:" + mL.getPackageName(), next().getDataString());
        assertEquals(0, Settings.Global.getInt(mCr, Settings.Global.AIRPLANE_MODE_ON, 0));
        tap(rl_control_center_brightness);
        answer(BUTTON_NEGATIVE);
        assertEquals(0, getInt(mCr, SCREEN_BRIGHTNESS_MODE, 0));
        assertFalse(mC.mSoundSeekBar.mHasPermissions);
        // Rotate skips the dialog and opens ACTION_MANAGE_WRITE_SETTINGS at once, since opens
        // reads the started intent right after the tap.
        assertEquals(ACTION_MANAGE_WRITE_SETTINGS, opens(rl_control_center_rotate));
    }

    @Test
    public void mobileDataOnOffOrNoSim() {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) svc(TELEPHONY_SERVICE));
        // The SIM state is read at each tap: absent gives the toast, while ready lets taps switch
        // the circle between GREEN and GREY.
        tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        open();
        tap(iv_control_center_mobile);
        assertEquals("Please check your SIM card", ShadowToast.getTextOfLatestToast());
        tm.setSimState(TelephonyManager.SIM_STATE_READY);
        tap(iv_control_center_mobile);
        assertEquals(GREEN, mC.mCustomMobileCircle.mColor);
        tap(iv_control_center_mobile);
        assertEquals(GREY, mC.mCustomMobileCircle.mColor);
    }

    @Test
    public void cameraAsksPermissionAndOffersSettingsWhenDeniedForGood() {
        ShadowActivity launcher = shadowOf(mL);
        open();
        // CAMERA is not granted, so the tap asks for it. An answer with no data while the
        // rationale flag is false is expected to count as denied for good, giving a dialog naming
        // Camera that leads to app details.
        tap(iv_control_center_camera);
        launcher.receiveResult(launcher.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Camera"));
        answer(BUTTON_POSITIVE);
        assertEquals(ACTION_APPLICATION_DETAILS_SETTINGS, launcher.getNextStartedActivityForResult().intent.getAction());

        // With the rationale flag set, the dialog comes before the request. Granting CAMERA before
        // the result arrives lets the capture intent start.
        shadowOf(mL.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        tap(iv_control_center_camera);
        answer(BUTTON_POSITIVE);
        grant(Manifest.permission.CAMERA);
        launcher.receiveResult(launcher.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next().getAction());
    }
}
