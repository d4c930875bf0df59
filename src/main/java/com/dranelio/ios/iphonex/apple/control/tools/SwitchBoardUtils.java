/*
 * Static helpers that read and change the device settings behind the control center toggles:
 * airplane mode, ringer mode, screen brightness and automatic brightness. Further helpers open the
 * alarms and calculator apps. Reads return 0 when a setting is absent.
 */
package com.dranelio.ios.iphonex.apple.control.tools;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.AlarmClock;
import android.provider.Settings;

/**
 * Reads and writes the system switches the control center shows.
 */
public class SwitchBoardUtils {

    public static boolean isAirplaneMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    public static void setAirPlaneMode(Context context, boolean enable) {
        try {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, enable ? 1 : 0);
        } catch (SecurityException e) {
            // Only system apps may write it: the user switches it on the settings screen.
            context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        }
    }

    public static boolean isSilentMode(Context context) {
        // Vibrate and silent both count as silent; only the normal ringer mode gives false.
        return audio(context).getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    public static void silentSwitchOn(Context context) {
        audio(context).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    public static void silentSwitchOff(Context context) {
        // Turning silent off always sets the normal mode, even if vibrate was set before.
        audio(context).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    public static boolean isAutoBrightness(Context context) {
        // An absent setting reads as 0, the manual mode, so only an explicit automatic value
        // returns true.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void startAutoBrightness(Context context) {
        // Callers need permission to write system settings; without it, putInt throws
        // SecurityException here and in the writes below.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void stopAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static int getSystemBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static void setSystemBrightness(Context context, int brightness) {
        // The value is stored as given, without clamping.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    public static void openSystemClock(Context context) {
        // Neither launch adds FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity context. With no
        // matching app, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    public static void openCalculator(Context context) {
        // The selector intent resolves to whichever app declares the calculator category as its
        // main entry.
        context.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
