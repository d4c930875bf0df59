/*
 * Implements the launcher's control-center panel: views are bound once after inflation, then
 * populateAndShow creates the state helpers and paints the toggles from current system state, and
 * unRegisterListener tears the helpers down again. Taps flip Wi-Fi, mobile data, Bluetooth,
 * rotation, GPS, flashlight and silent mode through helper classes, while airplane mode and auto
 * brightness first pass through a write-settings permission request. Helper listeners and the
 * network Observer callback repaint icons and circles when state changes, and two vertical seek
 * bars write screen brightness and media volume as they move. Long presses open the matching
 * system settings screens.
 */
package com.dranelio.ios.iphonex.apple.control;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.setting.write.WriteRequest;

import com.dranelio.common.LauncherApplication;
import com.dranelio.common.module.settings.LauncherSettingActivity;
import com.dranelio.ios.iphonex.apple.BaseContainerView;
import com.dranelio.ios.iphonex.apple.Insettable;
import com.dranelio.ios.iphonex.apple.Launcher;
import com.dranelio.ios.iphonex.apple.R;
import com.dranelio.ios.iphonex.apple.control.tools.SwitchBoardUtils;
import com.dranelio.ios.iphonex.apple.control.tools.flashlight.FlashLightManager;
import com.dranelio.ios.iphonex.apple.control.tools.helper.AirPlaneHelper;
import com.dranelio.ios.iphonex.apple.control.tools.helper.AudioMngHelper;
import com.dranelio.ios.iphonex.apple.control.tools.helper.BluetoothHelper;
import com.dranelio.ios.iphonex.apple.control.tools.helper.GPSHelper;
import com.dranelio.ios.iphonex.apple.control.tools.helper.QuickSwitchListener;
import com.dranelio.ios.iphonex.apple.control.tools.helper.RotationHelper;
import com.dranelio.ios.iphonex.apple.control.tools.network.NetworkManager;
import com.dranelio.ios.iphonex.apple.control.tools.network.NetworkStateChangeHelper;
import com.dranelio.ios.iphonex.apple.control.view.CustomAirModeCircle;
import com.dranelio.ios.iphonex.apple.control.view.CustomBlueToothCircle;
import com.dranelio.ios.iphonex.apple.control.view.CustomMobileCircle;
import com.dranelio.ios.iphonex.apple.control.view.CustomWifiCircle;
import com.dranelio.ios.iphonex.apple.control.view.VerticalSeekBar;
import com.dranelio.ios.iphonex.apple.permission.RuntimeRationale;
import com.dranelio.ios.iphonex.apple.permission.WriteSettingRationale;
import com.dranelio.ios.iphonex.apple.util.TouchController;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as its own click, long-click and Observer listener, so each handler dispatches on the view
 * id or the observable type.
 */
public class ControlCenterView extends BaseContainerView implements Insettable, TouchController, View.OnClickListener,
        View.OnLongClickListener, Observer {

    /**
     * Resolved from the context in the constructor; used as the context for every helper, for
     * starting activities and for dismissing the panel.
     */
    public Launcher mLauncher;
    public RelativeLayout mMainContent;
    public CustomAirModeCircle mCustomAirModeCircle;
    public CustomMobileCircle mCustomMobileCircle;
    public CustomWifiCircle mCustomWifiCircle;
    public RelativeLayout mControlCamera;
    public RelativeLayout mControlCalculator;
    public RelativeLayout mControlClock;
    public ImageView mControlFlashLight;
    public ImageView mControlRotate;
    public ImageView mControlGps;
    public ImageView mControlSilent;
    public ImageView mControlBrightness;
    public CustomBlueToothCircle mBlueToothCircle;
    public VerticalSeekBar mBrightnessSeekBar;
    public VerticalSeekBar mSoundSeekBar;

    /**
     * The helpers below are null until registerListener runs and are replaced with new instances
     * on each call.
     */
    public RotationHelper mRotationHelper;
    public GPSHelper mGPSHelper;
    public BluetoothHelper mBluetoothHelper;
    public AirPlaneHelper mAirPlaneHelper;
    public AudioMngHelper mAudioMngHelper;
    public NetworkManager mNetworkManager;
    /**
     * Last insets applied; setInsets compares new insets against it so padding changes only by the
     * difference.
     */
    public Rect mInsets;


    public ControlCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLauncher = Launcher.getLauncher(context);
        mInsets = new Rect();
    }


    @Override
    public View getTouchDelegateTargetView() {
        // Null until onFinishInflate has run setupView.
        return mMainContent;
    }

    @Override
    public void setInsets(Rect insets) {
        // Example: with stored left 0 and new left 24, padding-left grows by 24; if the next
        // insets bring left back to 0, it shrinks by 24 and the layout's own padding is kept. The
        // top inset is stored but never applied.
        int leftDelta = insets.left - mInsets.left;
        int rightDelta = insets.right - mInsets.right;
        int bottomDelta = insets.bottom - mInsets.bottom;
        mInsets.set(insets);
        setPadding(getPaddingLeft() + leftDelta, getPaddingTop(),
                getPaddingRight() + rightDelta, getPaddingBottom() + bottomDelta);
    }

    @Override
    public boolean onControllerTouchEvent(MotionEvent ev) {
        // Always returns false, reporting the event as not consumed.
        return false;
    }

    public boolean shouldContainerScroll(MotionEvent ev) {
        return false;
    }


    /**
     * Must run after inflation, because the ids are looked up among the inflated children;
     * onFinishInflate calls it once.
     */
    public final void setupView() {
        findViewById(R.id.blurLayout);
        mMainContent = findViewById(R.id.main_content);
        mCustomAirModeCircle = findViewById(R.id.iv_control_center_airmode);
        mCustomMobileCircle = findViewById(R.id.iv_control_center_mobile);
        mCustomWifiCircle = findViewById(R.id.iv_control_center_wifi);

        mControlCamera = findViewById(R.id.iv_control_center_camera);
        mControlCalculator = findViewById(R.id.iv_control_center_calculator);
        mControlClock = findViewById(R.id.iv_control_center_clock);
        mControlFlashLight = findViewById(R.id.iv_control_center_flashlight);
        mControlRotate = findViewById(R.id.iv_control_center_rotate);
        mControlGps = findViewById(R.id.iv_control_center_gps);
        mControlSilent = findViewById(R.id.iv_control_center_silent);
        mControlBrightness = findViewById(R.id.iv_control_center_brightness);

        mBlueToothCircle = findViewById(R.id.iv_control_center_bluetooth);

        mBrightnessSeekBar = findViewById(R.id.iv_control_center_change_brightnes);
        // Brightness progress is handed straight to setSystemBrightness, so the bar spans the 0 to
        // 255 range.
        mBrightnessSeekBar.setMax(255);
        // Its maximum is set later in initCenterState from the audio helper's maximum music
        // volume.
        mSoundSeekBar = findViewById(R.id.iv_control_center_change_sound);

        mCustomAirModeCircle.setOnClickListener(this);
        mCustomMobileCircle.setOnClickListener(this);
        mCustomWifiCircle.setOnClickListener(this);
        mControlCamera.setOnClickListener(this);
        mControlCalculator.setOnClickListener(this);
        mControlClock.setOnClickListener(this);


        mBlueToothCircle.setOnClickListener(this);
        mBlueToothCircle.setOnLongClickListener(this);
        mCustomWifiCircle.setOnLongClickListener(this);
        // Silent, GPS, flashlight, rotate and brightness taps are registered on the rl_ row
        // containers, so onClick and onLongClick match those row ids, not the icon ids.
        findViewById(R.id.rl_control_center_silent).setOnLongClickListener(this);

        findViewById(R.id.rl_control_center_flashlight).setOnClickListener(this);
        findViewById(R.id.rl_control_center_rotate).setOnClickListener(this);
        findViewById(R.id.rl_control_center_gps).setOnClickListener(this);

        findViewById(R.id.rl_control_center_gps).setOnLongClickListener(this);
        findViewById(R.id.rl_control_center_silent).setOnClickListener(this);
        findViewById(R.id.rl_control_center_brightness).setOnClickListener(this);


        findViewById(R.id.rl_control_center_setting_launcher).setOnClickListener(this);
        findViewById(R.id.rl_control_center_setting_system).setOnClickListener(this);

        // The close button, like the settings, clock and calculator entries, leads to
        // dismissControlCenterView in onClick.
        findViewById(R.id.iv_control_center_close).setOnClickListener(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setupView();
    }

    /**
     * registerListener must come first: initCenterState reads the rotation, GPS, Bluetooth, audio
     * and network helpers that it creates, and calling them in the other order would dereference
     * null fields.
     */
    public void populateAndShow() {
        registerListener();
        initCenterState();
    }

    public final void registerListener() {
        // The flashlight manager is a shared singleton; unRegisterListener switches the flash off,
        // so closing the panel leaves it off.
        FlashLightManager.getInstance().init(mLauncher);
        // Subscribes this view so update() receives network broadcasts; unRegisterListener removes
        // the subscription.
        NetworkStateChangeHelper.getInstance(mLauncher).addObserver(this);
        mRotationHelper = new RotationHelper(mLauncher);
        mRotationHelper.setListener(new QuickSwitchListener() {
            @Override
            public void onStateChange(boolean enable) {

                // Re-reads isOn() instead of trusting the enable argument, so the icon follows the
                // helper's current state.
                mControlRotate.setImageResource(mRotationHelper.isOn() ? R.drawable.rotate_on : R.drawable.rotate_off);
            }
        });
        mGPSHelper = new GPSHelper(mLauncher);
        mGPSHelper.setListener(new QuickSwitchListener() {
            @Override
            public void onStateChange(boolean enable) {
                mControlGps.setImageResource(mGPSHelper.isOn() ? R.drawable.gps_on : R.drawable.gps_off);
            }
        });

        mBluetoothHelper = new BluetoothHelper(mLauncher);
        mBluetoothHelper.setListener(new QuickSwitchListener() {
            @Override
            public void onStateChange(boolean enable) {
                mBlueToothCircle.updateState(Color.parseColor(mBluetoothHelper.isOn() ? "#007aff" : "#33ffffff"));
            }
        });
        mAirPlaneHelper = new AirPlaneHelper(mLauncher);
        mAirPlaneHelper.setListener(new QuickSwitchListener() {
            @Override
            public void onStateChange(boolean enable) {
                // Airplane state is read through SwitchBoardUtils rather than the helper, the same
                // way initCenterState reads it.
                boolean airModeOn = SwitchBoardUtils.isAirplaneMode(mLauncher);
                mCustomAirModeCircle.updateState(Color.parseColor(airModeOn ? "#ff9500" : "#33ffffff"));
            }
        });
        mAudioMngHelper = new AudioMngHelper(mLauncher);
        mAudioMngHelper.setVolumeChangeListener(new AudioMngHelper.VolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // Keeps the sound bar in step with volume changes made elsewhere, such as hardware
                // keys.
                mSoundSeekBar.setProgress(volume);
            }
        });
        // A shared instance that answers the Wi-Fi and mobile-data state queries and performs
        // their switches.
        mNetworkManager = NetworkManager.getInstance(mLauncher);
    }

    /**
     * Valid only after registerListener, since it calls destroy on each helper it created; calling
     * it first would throw on null fields.
     */
    public void unRegisterListener() {
        FlashLightManager.getInstance().turnFlashOff();
        NetworkStateChangeHelper.getInstance(mLauncher).deleteObserver(this);
        mRotationHelper.destroy();
        mGPSHelper.destroy();
        mBluetoothHelper.destroy();
        mAirPlaneHelper.destroy();
        mAudioMngHelper.destroy();
    }


    /**
     * Requires registerListener to have run. Each circle and icon is painted from a fresh state
     * query, with one on-color and one off-color string per control.
     */
    public final void initCenterState() {
        mCustomWifiCircle.updateState(FlashLightManager.getInstance().isFlashOn() ?
                Color.parseColor("#007aff") : Color.parseColor("#99fafa"));
        mControlFlashLight.setImageResource(FlashLightManager.getInstance().isFlashOn() ?
                R.drawable.flash_light_on : R.drawable.flash_light_off);
        mControlRotate.setImageResource(mRotationHelper.isOn() ? R.drawable.rotate_on : R.drawable.rotate_off);
        mControlGps.setImageResource(mGPSHelper.isOn() ? R.drawable.gps_on : R.drawable.gps_off);
        mControlSilent.setImageResource(SwitchBoardUtils.isSilentMode(mLauncher) ? R.drawable.silent_on : R.drawable.silent_off);
        mControlBrightness.setImageResource(SwitchBoardUtils.isAutoBrightness(mLauncher) ? R.drawable.auto_brightness_on : R.drawable.auto_brightness_off);
        mBlueToothCircle.updateState(mBluetoothHelper.isOn() ?
                Color.parseColor("#007aff") : Color.parseColor("#33ffffff"));
        mCustomWifiCircle.updateState(mNetworkManager.isWifiOn() ?
                Color.parseColor("#007aff") : Color.parseColor("#33ffffff"));
        mCustomMobileCircle.updateState(mNetworkManager.isMobileDataOn() ?
                Color.parseColor("#4cd964") : Color.parseColor("#33ffffff"));
        boolean airModeOn = SwitchBoardUtils.isAirplaneMode(mLauncher);
        mCustomAirModeCircle.updateState(airModeOn ? Color.parseColor("#ff9500") : Color.parseColor("#33ffffff"));
        // Reads the current system brightness so the bar starts where the screen is.
        int currentBrightness = SwitchBoardUtils.getSystemBrightness(mLauncher);
        if (currentBrightness != mBrightnessSeekBar.getProgress()) {
            mBrightnessSeekBar.setProgress(currentBrightness);
        }
        mBrightnessSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {

                // From Android M, writing system settings needs the write-settings grant, so
                // progress is applied only when canWrite is true. Before that, it is written
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(mLauncher)) {
                        SwitchBoardUtils.setSystemBrightness(mLauncher, progress);
                    }
                } else {
                    SwitchBoardUtils.setSystemBrightness(mLauncher, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
                // Mode 2 matches neither toggle branch in requestWriteSystemSetting, so it only
                // updates the permission flags of both bars.
                requestWriteSystemSetting(2);
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {

            }
        });


        int currentVolume = mAudioMngHelper.getCurrentMusicVolume();
        // The maximum comes from the stream, so progress values map one-to-one onto volume steps.
        // For example, with a maximum of 15, the top of the bar is volume 15.
        mSoundSeekBar.setMax(mAudioMngHelper.getMaxMusicVolume());
        if (currentVolume != mSoundSeekBar.getProgress()) {
            mSoundSeekBar.setProgress(currentVolume);
        }
        mSoundSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same write-settings gate as the brightness bar, even though this bar
                // changes volume.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(mLauncher)) {
                        mAudioMngHelper.setStreamVolume(progress);
                    }
                } else {
                    mAudioMngHelper.setStreamVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
                // Mode 3, like mode 2, only refreshes the permission flags of both bars.
                requestWriteSystemSetting(3);
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {

            }
        });
    }

    /**
     * From Android N, changing ringer mode needs notification-policy access. Without it, the
     * access settings screen opens and nothing is toggled, so the user must tap again after
     * granting.
     */
    private void toggleSilentMode(){
        NotificationManager notificationManager = (NotificationManager) mLauncher.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            mLauncher.startActivity(intent);
        } else {
            boolean silentMode = SwitchBoardUtils.isSilentMode(mLauncher);
            if (silentMode) {
                SwitchBoardUtils.silentSwitchOff(mLauncher);
            } else {
                SwitchBoardUtils.silentSwitchOn(mLauncher);
            }
            // The icon is re-read after the switch, so it shows the resulting mode even if the
            // switch did not take effect.
            mControlSilent.setImageResource(SwitchBoardUtils.isSilentMode(mLauncher) ? R.drawable.silent_on : R.drawable.silent_off);
        }
    }

    @Override
    public void onClick(View v) {
        // Airplane mode and the auto-brightness row go through requestWriteSystemSetting with
        // modes 1 and 0. The other toggles act directly, and the launch entries dismiss the panel
        // after starting their screen.
        switch (v.getId()) {
            case R.id.iv_control_center_airmode:
                requestWriteSystemSetting(1);
                break;
            case R.id.iv_control_center_wifi:
                mNetworkManager.switchWifi(mLauncher);
                break;
            case R.id.iv_control_center_mobile:
                // 1: data on, 0: data off, -2: no SIM card
                int result = mNetworkManager.switchMobileData(mLauncher);

                // Any other result leaves the circle unchanged and shows nothing.
                if (result == 1) {
                    mCustomMobileCircle.updateState(Color.parseColor("#4cd964"));
                } else if (result == 0) {
                    mCustomMobileCircle.updateState(Color.parseColor("#33ffffff"));
                } else if (result == -2) {
                    Toast.makeText(LauncherApplication.getInstance(), "Please check your SIM card", Toast.LENGTH_LONG).show();
                }

                break;


            case R.id.rl_control_center_flashlight:
                // The icon is refreshed from isFlashOn after the toggle, not from the branch
                // taken.
                if (!FlashLightManager.getInstance().isFlashOn()) {
                    FlashLightManager.getInstance().turnFlashOn();
                } else {
                    FlashLightManager.getInstance().turnFlashOff();
                }
                mControlFlashLight.setImageResource(FlashLightManager.getInstance().isFlashOn() ?
                        R.drawable.flash_light_on : R.drawable.flash_light_off);

                break;

            case R.id.rl_control_center_rotate:
                // No icon update here: the rotation icon is repainted only by the listener set in
                // registerListener or by initCenterState. GPS and Bluetooth below work the same
                // way.
                mRotationHelper.toggle();
                break;

            case R.id.rl_control_center_gps:
                mGPSHelper.toggle();
                break;


            case R.id.rl_control_center_silent:
                toggleSilentMode();
                break;


            case R.id.rl_control_center_brightness:
                // The brightness row toggles auto brightness, not the level, once write-settings
                // permission is granted.
                requestWriteSystemSetting(0);
                break;
            case R.id.iv_control_center_close:
                mLauncher.dismissControlCenterView(true);
                break;
            // The braces scope each Intent so the two settings cases can reuse the name.
            case R.id.rl_control_center_setting_launcher: {
                Intent intent = new Intent(mLauncher, LauncherSettingActivity.class);
                mLauncher.startActivity(intent);
                mLauncher.dismissControlCenterView(true);
            }
            break;
            case R.id.rl_control_center_setting_system: {

                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                mLauncher.startActivity(intent);
                mLauncher.dismissControlCenterView(true);
            }
            break;
            case R.id.iv_control_center_clock:
                SwitchBoardUtils.openSystemClock(mLauncher);
                mLauncher.dismissControlCenterView(true);
                break;
            case R.id.iv_control_center_calculator:
                SwitchBoardUtils.openCalculator(mLauncher);
                mLauncher.dismissControlCenterView(true);
                break;
            case R.id.iv_control_center_camera:
                // Goes through the runtime permission request; the camera opens only in its grant
                // callback.
                requestPermission(Permission.Group.CAMERA);
                break;

            case R.id.iv_control_center_bluetooth:
                mBluetoothHelper.toggle();
                break;
        }
    }

    /**
     * Whatever permissions are passed in, a grant always launches image capture, so the method
     * serves only the camera entry.
     */
    public final void requestPermission(String... permission) {
        AndPermission.with(mLauncher).runtime().
                permission(permission).rationale(new RuntimeRationale()).
                onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        mLauncher.startActivity(intent);
                    }

                }).
                onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> deniedPermissions) {
                        // The setting dialog appears only when hasAlwaysDeniedPermission returns
                        // true for the denied list; otherwise a denial is silent.
                        if (AndPermission.hasAlwaysDeniedPermission(mLauncher, deniedPermissions)) {
                            showSettingDialog(mLauncher, deniedPermissions);
                        }
                    }
                }).
                start();

    }

    @Override
    public boolean onLongClick(View v) {

        // The four ids that have a long-click listener open their system settings screen and
        // return true to consume the press. The panel stays open.
        switch (v.getId()) {
            case R.id.iv_control_center_wifi:
                mLauncher.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                return true;
            case R.id.rl_control_center_gps:
                mLauncher.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return true;
            case R.id.rl_control_center_silent:
                mLauncher.startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
                return true;
            case R.id.iv_control_center_bluetooth:
                mLauncher.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                return true;

            default:

                // Any other view dismisses the panel and returns false, leaving the press
                // unconsumed.
                mLauncher.dismissControlCenterView(true);
                return false;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only network broadcasts delivered as an Intent are handled; anything else is ignored.
        if (o instanceof NetworkStateChangeHelper && arg instanceof Intent) {
            String action = ((Intent) arg).getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                mCustomWifiCircle.updateState(mNetworkManager.isWifiOn() ?
                        Color.parseColor("#007aff") : Color.parseColor("#33ffffff"));
            } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                mCustomWifiCircle.updateState(mNetworkManager.isWifiOn() ?
                        Color.parseColor("#007aff") : Color.parseColor("#33ffffff"));
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {

                // Only the enabled and disabled states refresh the circle, and they re-read the
                // real state instead of assuming on or off.
                int wifiState = ((Intent) arg).getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                // A missing extra reads as 0, which is WIFI_STATE_DISABLING, so it is skipped like
                // the other transitional states.
                if (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_DISABLED) {

                    mCustomWifiCircle.updateState(mNetworkManager.isWifiOn() ?
                            Color.parseColor("#007aff") : Color.parseColor("#33ffffff"));

                }
            }

        }
    }

    /**
     * Opens the app's permission settings page through AndPermission, with request code 1.
     */
    public final void openPermissionSetting() {
        AndPermission.with(mLauncher).runtime().
                setting().start(1);
    }

    /**
     * Requests the write-settings permission; on grant, mode 0 toggles auto brightness
     * and mode 1 toggles airplane mode.
     */
    public final void requestWriteSystemSetting(final int mode) {
        // Modes 2 and 3 from the seek bars fall through both branches. The grant and deny
        // callbacks still set the permission flag on both bars for every mode.
        WriteRequest request = AndPermission.with(mLauncher).setting().write();
        request.rationale(new WriteSettingRationale());
        request.onGranted(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                if (mode == 0) {
                    if (SwitchBoardUtils.isAutoBrightness(mLauncher)) {
                        SwitchBoardUtils.stopAutoBrightness(mLauncher);
                        mControlBrightness.setImageResource(R.drawable.auto_brightness_off);
                    } else {
                        SwitchBoardUtils.startAutoBrightness(mLauncher);
                        mControlBrightness.setImageResource(R.drawable.auto_brightness_on);
                    }

                } else if (mode == 1) {
                    boolean airModeOn = SwitchBoardUtils.isAirplaneMode(mLauncher);

                    // The airplane circle is not repainted here. Only the airplane helper's
                    // listener and initCenterState repaint it.
                    SwitchBoardUtils.setAirPlaneMode(mLauncher, !airModeOn);
                }
                // Any grant, whatever the mode, marks both seek bars as permitted.
                mSoundSeekBar.setHasPermissions(true);
                mBrightnessSeekBar.setHasPermissions(true);

            }
        });
        request.onDenied(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                // On denial, both bars are marked as lacking permission; no toggle is performed.
                mSoundSeekBar.setHasPermissions(false);
                mBrightnessSeekBar.setHasPermissions(false);
            }
        });
        request.start();

    }

    public void showSettingDialog(Context context, List<String> permissions) {
        // Turns the denied permission names into display text, which is joined one per line into
        // the message.
        List<String> permissionNames = Permission.transformText(context, permissions);

        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        // The dialog is not cancelable, so it closes only through a button: Settings opens the
        // permission page, and Cancel only closes the dialog.
        new AlertDialog
                .Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPermissionSetting();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

}
