/*
 * Static accessors for weather settings kept in two stores: the temperature unit lives in the
 * default SharedPreferences, while the last update time and the use-my-location flag live in the
 * private config file. Writes use apply, so they are queued asynchronously.
 */
package app.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WeatherPrefs {

    public static String getTemperatureUnit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("temperature_pref_key", "imperial");
    }

    public static void setImperialUnits(Context context, boolean imperialUnits) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("temperature_pref_key", (imperialUnits ? "imperial" : "metric")).apply();
    }

    /**
     * Returns 0 when no update has been saved.
     */
    public static long getLastUpdate(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getLong("last_update", 0L);
    }

    /**
     * Stores and returns the same timestamp, so callers can use the returned value without
     * rereading.
     */
    public static long saveUpdateTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        long current = System.currentTimeMillis();
        prefs.edit().putLong("last_update", current).apply();
        return current;
    }

    public static void setUseMyLocation(Context context, boolean useMyLocation) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("use_my_location_pref_key", useMyLocation).apply();
    }

}
