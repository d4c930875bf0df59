/*
 * Each loadCacheWeather call first shows whatever weather JSON is saved in the "config"
 * preferences. It then fetches only when it has a location and the saved weather is old or was
 * taken far away, and only while a network is up and the daily limit allows it. A fetch asks the
 * Yahoo loader first; an error or a cached reply there moves on to the OpenWeather loader for the
 * same coordinates. Fresh replies are bound on the main thread through mHandler, and both bind
 * methods fill the same views from their service's model.
 */
package com.dranelio.ios.iphonex.apple.extension.widget;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.NetworkUtils;
import app.weather.callback.CurrentWeatherCallback;
import app.weather.callback.ForecastCallback;
import app.weather.net.OpenWeatherLoader;
import app.weather.net.YahooWeatherLoader;
import app.weather.util.WeatherPrefs;
import app.weather.util.WeatherUtils;

import com.dranelio.common.module.weather.model.open.CurrentWeather;
import com.dranelio.common.module.weather.model.yahoo.ForecastResult;
import com.dranelio.ios.iphonex.apple.Launcher;
import com.dranelio.ios.iphonex.apple.R;
import com.dranelio.ios.iphonex.apple.logging.LoggerUtils;
import com.google.gson.Gson;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The Today page's weather card: the saved weather while it is recent and near, else Yahoo's, else
 * OpenWeather's.
 */
public class WeatherWidgetWidget extends LinearLayout {
    /**
     * Twenty minutes in milliseconds; saved weather younger than this is kept if it was also taken
     * within NEAR_METERS.
     */
    public static final long REFRESH_INTERVAL = 20 * 60 * 1000L;
    /**
     * Distance in meters below which the current place counts as the saved one.
     */
    public static final double NEAR_METERS = 5000;
    /**
     * Request code passed with the location permission request.
     */
    public static final int REQUEST_LOCATION = 21;

    public TextView mCityTv;
    public TextView mConditionTv;
    public ImageView mIconIv;
    public TextView mTempTv;
    public TextView mHighLowTv;
    public TextView mWindTv;
    public TextView mSunTv;
    public YahooWeatherLoader mYahooLoader = new YahooWeatherLoader();
    public OpenWeatherLoader mOpenWeatherLoader = new OpenWeatherLoader();
    /**
     * Binds are posted through it so that the views change on the main thread, whatever thread a
     * loader calls back on.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public boolean mAskedLocation;

    public WeatherWidgetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.weather_card_bg);
        inflate(context, R.layout.widget_weather, this);
        mCityTv = findViewById(R.id.weather_city);
        mConditionTv = findViewById(R.id.weather_condition);
        mIconIv = findViewById(R.id.weather_icon);
        mTempTv = findViewById(R.id.weather_temp);
        mHighLowTv = findViewById(R.id.weather_high_low);
        mWindTv = findViewById(R.id.weather_wind);
        mSunTv = findViewById(R.id.weather_sun);
    }

    /**
     * Called each time the page shows: shows the saved weather, and loads it again when it is old,
     * taken far away, or missing. A cached answer from Yahoo goes on to OpenWeather; a cached answer
     * from OpenWeather binds nothing new.
     */
    public void loadCacheWeather() {
        final Context context = getContext();
        final SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        Location location = null;
        // A missing preference counts as on; with it off, location stays null and no fetch
        // follows.
        if (prefs.getBoolean("use_my_location_pref_key", true)) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Asked once: the permission dialog pauses and resumes the launcher, which shows the page again.
                if (!mAskedLocation) {
                    mAskedLocation = true;
                    Launcher.getLauncher(context).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
                }
            } else {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // The network fix is tried first and the GPS fix only when there is none; if both
                // are null, nothing is fetched.
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        }
        // Runs before the refresh decision, so the card is filled even when no fetch follows.
        showSavedWeather(prefs);
        // && binds tighter than ||, so this returns with no location, with an update under 20
        // minutes old that is also within 5 km, with no network, or past the daily limit. An
        // update 10 minutes old taken 8 km away still fetches, and missing saved coordinates read
        // as 0, 0.
        if (location == null || System.currentTimeMillis() - WeatherPrefs.getLastUpdate(context) < REFRESH_INTERVAL
                && WeatherUtils.distanceMeters(location.getLatitude(), location.getLongitude(),
                prefs.getFloat("latitude", 0), prefs.getFloat("longitude", 0)) < NEAR_METERS
                || !NetworkUtils.isNetworkAvailable(context) || !WeatherUtils.isUnderDailyLimit(context)) {
            return;
        }
        // Copied into final locals because location is reassigned above, and the anonymous
        // callbacks can capture only final values.
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        mYahooLoader.load(context, latitude, longitude, prefs, new ForecastCallback() {
            @Override
            public void onSuccess(final ForecastResult forecast, boolean cached) {
                if (cached) {
                    // Sent through onError so that the same fallback runs; that onError never
                    // reads its message.
                    onError("Yahoo answered from the cache");
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bindForecast(forecast);
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Any Yahoo outcome other than a fresh reply lands here and asks OpenWeather with
                // the same coordinates and preferences.
                mOpenWeatherLoader.load(context, latitude, longitude, prefs, new CurrentWeatherCallback() {
                    @Override
                    public void onSuccess(final CurrentWeather weather, boolean cached) {
                        if (cached) {
                            return;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                bindCurrentWeather(weather);
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        // Both services have failed; only this second error is logged, and the
                        // card keeps the saved weather.
                        LoggerUtils.e(error);
                    }
                });
            }
        });
    }

    /**
     * Yahoo's saved JSON wins when both exist; with neither saved, the views keep what they
     * already show.
     */
    public void showSavedWeather(SharedPreferences prefs) {
        String yahoo = prefs.getString("yahoo_json", null);
        String open = prefs.getString("open_json", null);
        if (yahoo != null) {
            bindForecast(new Gson().fromJson(yahoo, ForecastResult.class));
        } else if (open != null) {
            bindCurrentWeather(new Gson().fromJson(open, CurrentWeather.class));
        }
    }

    public void bindForecast(ForecastResult forecast) {
        ForecastResult.Observation observation = forecast.currentObservation;
        // A reply without a current observation leaves every view unchanged.
        if (observation == null) {
            return;
        }
        mCityTv.setText(forecast.location.city);
        mConditionTv.setText(observation.condition.text);
        mIconIv.setImageResource(WeatherUtils.getYahooIcon(observation.condition.code));
        mTempTv.setText(WeatherUtils.formatTemperature(getContext(), observation.condition.temperature));
        // The first forecast entry supplies the high and low line.
        bindHighLow(forecast.forecasts.get(0).high, forecast.forecasts.get(0).low);
        bindWind(observation.wind.speed);
        // A fixed US locale lets the am and pm markers of the "h:mm a" sunrise and sunset strings
        // parse whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
        mSunTv.setText(getContext().getString(R.string.weather_sun,
                WeatherUtils.formatTime(getContext(), format.parse(observation.astronomy.sunrise, new ParsePosition(0)).getTime()),
                WeatherUtils.formatTime(getContext(), format.parse(observation.astronomy.sunset, new ParsePosition(0)).getTime())));
    }

    public void bindCurrentWeather(CurrentWeather weather) {
        // A reply without main data leaves every view unchanged.
        if (weather.main == null) {
            return;
        }
        // Epoch seconds, the unit of sys.sunrise and sys.sunset: the icon lookup gets true only
        // when now lies strictly between them, so exactly at sunrise it gets false.
        long now = System.currentTimeMillis() / 1000;
        mCityTv.setText(weather.name);
        // The first weather entry supplies both the description and the icon id.
        mConditionTv.setText(WeatherUtils.capitalize(weather.weather.get(0).description));
        mIconIv.setImageResource(WeatherUtils.getOpenWeatherIcon(weather.weather.get(0).id,
                now > weather.sys.sunrise && now < weather.sys.sunset));
        mTempTv.setText(WeatherUtils.formatTemperature(getContext(), weather.main.temp));
        // OpenWeather's max and min fill the same high and low line as Yahoo's forecast does.
        bindHighLow(weather.main.tempMax, weather.main.tempMin);
        bindWind(weather.wind.speed);
        mSunTv.setText(getContext().getString(R.string.weather_sun,
                WeatherUtils.formatTimeSeconds(getContext(), weather.sys.sunrise),
                WeatherUtils.formatTimeSeconds(getContext(), weather.sys.sunset)));
    }

    public void bindHighLow(double high, double low) {
        mHighLowTv.setText(getContext().getString(R.string.weather_high_low,
                WeatherUtils.formatTemperature(getContext(), high), WeatherUtils.formatTemperature(getContext(), low)));
    }

    /** Both answers give miles per hour; metric shows meters per second. */
    public void bindWind(double milesPerHour) {
        // For example, 10 mph shows as 10 on imperial units and as 4.4704 otherwise, before
        // formatDecimal formats it.
        double speed = WeatherUtils.isImperial(getContext()) ? milesPerHour : milesPerHour * 0.44704;
        mWindTv.setText(getContext().getString(R.string.weather_wind,
                WeatherUtils.formatDecimal(speed), WeatherUtils.getWindSpeedUnit(getContext())));
    }
}
