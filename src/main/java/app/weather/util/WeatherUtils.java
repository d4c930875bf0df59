/*
 * Stateless helpers for the weather screens: temperature and wind units chosen from the stored
 * unit preference, flat-plane distance between coordinates, number and time formatting, a per-day
 * request counter, and mapping of provider condition codes to drawable resources. Temperatures are
 * always taken in Fahrenheit and converted only when the preference is not imperial.
 */
package app.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.dranelio.ios.iphonex.apple.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherUtils {

    /**
     * True only for the exact string imperial, which is also the default when nothing is stored.
     */
    public static boolean isImperial(Context context) {
        if (WeatherPrefs.getTemperatureUnit(context).equals("imperial")) return true;
        return false;
    }

    /**
     * Floors rather than rounds, toward negative infinity: in metric, 50.7 gives 18.7 * 5 / 9 =
     * 10.39, floored to 10, and 31 gives -0.56, floored to -1. Any value other than imperial
     * counts as metric.
     */
    public static double convertTemperature(Context context, double tempInFahrenheit) {
        if (WeatherPrefs.getTemperatureUnit(context).equals("imperial"))
            return Math.floor(tempInFahrenheit);
        else return Math.floor((tempInFahrenheit - 32) * 5 / 9);
    }

    /**
     * Same floored arithmetic, so %.0f never rounds; the number uses the default locale and gets
     * °F or °C appended, e.g. 71.9 gives 71°F.
     */
    public static String formatTemperature(Context context, double tempInFahrenheit) {
        if (WeatherPrefs.getTemperatureUnit(context).equals("imperial")) {
            return String.format(Locale.getDefault(), "%.0f", Math.floor(tempInFahrenheit)) + "°F";
        } else
            return String.format(Locale.getDefault(), "%.0f", Math.floor((tempInFahrenheit - 32) * 5 / 9)) + "°C";
    }

    /**
     * Quartic polynomial in latitude degrees; at 0 it reduces to the constant term, about 110,579
     * m.
     */
    public static double metersPerDegreeLatitude(double latitude) {
        return -4.87305676e-07D * Math.pow(latitude, 4.0D) - 0.0033668574D * Math.pow(latitude, 3.0D) + 0.4601181791D * latitude * latitude - 1.4558127346D * latitude + 110579.25662316D;
    }

    public static double metersPerDegreeLongitude(double latitude) {
        return 0.0003121092D * Math.pow(latitude, 4.0D) + 0.0101182384D * Math.pow(latitude, 3.0D) - 17.2385140059D * latitude * latitude + 5.5485277537D * latitude + 111301.967182595D;
    }

    /**
     * Treats the two points as lying on a flat plane, scaling degree differences by lengths taken
     * at latitude1 only, then applies Pythagoras. At latitude 0, points 0.01 degrees apart in
     * latitude give 0.01 * 110,579 ≈ 1,106 m. Longitude differences are not wrapped around ±180.
     */
    public static double distanceMeters(double latitude1, double longitude1, double latitude2, double longitude2) {
        double lat = (latitude1 - latitude2) * metersPerDegreeLatitude(latitude1);
        double lng = (longitude1 - longitude2) * metersPerDegreeLongitude(latitude1);
        return Math.sqrt(lat * lat + lng * lng);
    }

    /**
     * Only the exact value metric picks the meters string; anything else, including the imperial
     * default, gets miles.
     */
    public static String getWindSpeedUnit(Context context) {
        if (WeatherPrefs.getTemperatureUnit(context).equals("metric")) {
            return context.getString(R.string.wind_speed_meters);
        } else {
            return context.getString(R.string.wind_speed_miles);
        }
    }

    /**
     * One decimal in the default locale, then trimmed: 12.0 gives 12, 12.34 gives 12.3, and 12,0
     * under a comma locale also gives 12.
     */
    public static String formatDecimal(double number) {
        return trimTrailingZeros(String.format(Locale.getDefault(), "%.1f", number));
    }

    public static String trimTrailingZeros(String number) {
        // Trims only when a dot or comma appears after the first character, so whole numbers like
        // 100 keep their zeros. The anchored pattern removes every trailing zero before the bare
        // separator goes: 2.00 becomes 2. and then 2, while 3.50 becomes 3.5.
        if (number.indexOf(".") > 0 || number.indexOf(",") > 0) {
            number = number.replaceAll("0+?$", "");//去掉多余的0
            number = number.replaceAll("[.,]$", "");//如最后一位是.则去掉
        }
        return number;
    }

    /**
     * Counts calls per day of month in po_weather_pref and returns true while the new count is
     * under 1000, so calls 1 to 999 of a day pass and later ones fail; refused calls are counted
     * too.
     */
    public static boolean isUnderDailyLimit(Context context){
        int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int limit = 1000;
        SharedPreferences sp = context.getSharedPreferences("po_weather_pref", Context.MODE_PRIVATE);
        int currentDate = sp.getInt("date", -1);
        int requestTimes = sp.getInt("date" + date, 0);
        // On a new day the whole file is cleared, dropping the previous day's counter, before the
        // new day is stored.
        if(date != currentDate){
            sp.edit().clear().apply();
            sp.edit().putInt("date", date).apply();
            requestTimes = 0;
        }
        requestTimes ++;
        sp.edit().putInt("date" + date, requestTimes).apply();
        return requestTimes < limit;
    }



    /**
     * Takes epoch milliseconds and follows the device's 12- or 24-hour setting.
     */
    public static String formatTime(Context context, long time) {
        return DateFormat.getTimeFormat(context).format(new Date(time));
    }

    public static String formatTimeSeconds(Context context, long seconds) {
        // Seconds become milliseconds in long arithmetic, so large epoch seconds do not overflow;
        // 3600 becomes 3,600,000.
        return DateFormat.getTimeFormat(context).format(seconds * 1000);
    }


    /**
     * Upper-cases only the first character; an empty string comes back unchanged.
     */
    public static String capitalize(String string) {
        char[] chars = string.toCharArray();
        if (chars.length > 0) chars[0] = Character.toUpperCase(chars[0]);
        return String.valueOf(chars);
    }

    /**
     * Ranges are tested in order and the first match wins, so 761 gets fog and 781 thunderstorm;
     * ids outside every range, such as 900, return -1.
     */
    public static int getOpenWeatherIcon(int id, boolean isDay) {
        int resId = -1;
        if (id >= 200 && id <= 232) {
            resId = R.drawable.ic_thunderstorm;
        } else if (id >= 300 && id <= 321) {
            resId = R.drawable.ic_drizzle;
        } else if (id >= 500 && id <= 504) {
            resId = R.drawable.ic_weather_rain;
        } else if (id == 511) {
            resId = R.drawable.ic_snow;
        } else if (id >= 520 && id <= 531) {
            resId = R.drawable.ic_weather_rain;
        } else if (id >= 600 && id <= 622) {
            resId = R.drawable.ic_snow;
        } else if (id >= 701 && id <= 761) {
            resId = R.drawable.ic_fog;
        } else if (id == 761 || id == 781) {
            resId = R.drawable.ic_thunderstorm;
        } else if (id == 800) {
            resId = R.drawable.ic_sunny;
        } else if (id == 801) {
            resId = R.drawable.ic_cloudy;
        } else if (id >= 802 && id <= 804) {
            resId = R.drawable.ic_cloudy;
        }
        return resId;
    }


    /**
     * Codes without a case, such as 26, 44 or 47, fall to the default, the same cloudy drawable as
     * 3200, so this never returns -1.
     */
    public static int getYahooIcon(int id) {
        switch (id) {
            case 0:
                return R.drawable.ic_tornado;
            case 1:
                return R.drawable.ic_thunderstorm;
            case 2:
                return R.drawable.ic_hurricane;
            case 3:
                return R.drawable.ic_thunderstorm;
            case 4:
                return R.drawable.ic_thunderstorm;
            case 5:
                return R.drawable.ic_snow_sleet;
            case 6:
                return R.drawable.ic_snow_sleet;
            case 7:
                return R.drawable.ic_snow_sleet;
            case 8:
                return R.drawable.ic_drizzle;
            case 9:
                return R.drawable.ic_drizzle;
            case 10:
                return R.drawable.ic_drizzle;
            case 11:
                return R.drawable.ic_weather_rain;
            case 12:
                return R.drawable.ic_weather_rain;
            case 13:
                return R.drawable.ic_blowing_snow;
            case 14:
                return R.drawable.ic_blowing_snow;
            case 15:
                return R.drawable.ic_blowing_snow;
            case 16:
                return R.drawable.ic_snow;
            case 17:
                return R.drawable.ic_hail;
            case 18:
                return R.drawable.ic_hail;
            case 19:
                return R.drawable.ic_snow_sleet;
            case 20:
                return R.drawable.ic_dust;
            case 21:
                return R.drawable.ic_fog;
            case 22:
                return R.drawable.ic_haze;
            case 23:
                return R.drawable.ic_weather_smoke;
            case 24:
                return R.drawable.ic_wind;
            case 25:
                return R.drawable.ic_frigid_temps;
            case 27:
                return R.drawable.ic_partly_cloudy_night;
            case 28:
                return R.drawable.ic_partly_sunny;

            case 29:
                return R.drawable.ic_partly_cloudy_night;
            case 30:
                return R.drawable.ic_partly_sunny;
            case 31:
                return R.drawable.ic_clear_night;
            case 32:
                return R.drawable.ic_sunny;
            case 33:
                return R.drawable.ic_clear_night;
            case 34:
                return R.drawable.ic_sunny;
            case 35:
                return R.drawable.ic_hail;
            case 36:
                return R.drawable.ic_hot;
            case 37:
                return R.drawable.ic_hot;
            case 38:
                return R.drawable.ic_thunderstorm;
            case 39:
                return R.drawable.ic_drizzle;
            case 40:
                return R.drawable.ic_weather_rain;
            case 41:
                return R.drawable.ic_heavy_rain;
            case 42:
                return R.drawable.ic_scattered_snow;
            case 43:
                return R.drawable.ic_scattered_snow;
            case 45:
                return R.drawable.ic_thunderstorm;
            case 46:
                return R.drawable.ic_snow_sleet;
            case 3200:
                return R.drawable.ic_cloudy;
            default:
                return R.drawable.ic_cloudy;
        }
    }


}
