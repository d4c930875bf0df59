/*
 * Checks the Today page's weather widget against the local WeatherServer, whose base URLs reach
 * the app through the weather.yahoo.url and weather.open.url system properties set before each
 * launch. Location permissions and a last known location are set up, so requests carry those
 * coordinates. Answers arrive asynchronously, so await polls the server's request log and the city
 * text, idling the main looper between short sleeps. A closed port and a MockWebServer answering
 * 401 or 500 make one or both services fail, exercising the fallback from Yahoo to OpenWeather and
 * then to saved weather.
 */
package com.dranelio.ios.iphonex.apple.extension.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import app.weather.stub.WeatherServer;
import app.weather.util.WeatherUtils;

import com.dranelio.common.module.settings.LauncherSettingActivity;
import com.dranelio.ios.iphonex.apple.Launcher;
import com.dranelio.ios.iphonex.apple.R;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetWidgetTest {
    /**
     * This is the label place gives for the location set in setUp. The server returns it as the
     * city, so the widget is expected to show it.
     */
    private static final String HERE = WeatherServer.place(37.42, -122.08);
    private final Application mApp = RuntimeEnvironment.getApplication();
    private WeatherServer mServer;
    private final MockWebServer mRefusing = new MockWebServer();
    private ActivityController<Launcher> mController;
    private WeatherWidgetWidget mWidget;

    @Before
    public void setUp() throws Exception {
        mServer = WeatherServer.start();
        System.setProperty("weather.yahoo.url", mServer.getYahooUrl());
        System.setProperty("weather.open.url", mServer.getOpenWeatherUrl());
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locate(37.42, -122.08);
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
        mRefusing.shutdown();
    }

    private void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Only the network provider gets a last known location, so that is the source the widget
        // is expected to read.
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    private SharedPreferences prefs() {
        return mApp.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    private void launch() {
        mController = Robolectric.buildActivity(Launcher.class).setup();
        mWidget = mController.get().getCustomContent().getWeatherWidgetLayer();
    }

    private void await(int requests, String city) throws InterruptedException {
        // Stops early once both the request count and the city match. Otherwise, after 200 rounds
        // of 25 ms, the asserts report the values actually reached.
        for (int i = 0; i < 200 && !(mServer.mRequests.size() == requests && city.equals(mWidget.mCityTv.getText().toString())); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(requests, mServer.mRequests.size());
        assertEquals(city, mWidget.mCityTv.getText().toString());
    }

    @Test
    public void showsYahooWeatherForTheDeviceLocation() throws Exception {
        launch();
        await(1, HERE);

        // Each log entry holds the path and query, a space, then the Authorization header, so this
        // checks Fahrenheit units, the coordinates and an OAuth header.
        assertTrue(mServer.mRequests.get(0).startsWith("/forecastrss?format=json&u=f&lat=37.42&lon=-122.08 OAuth "));
        assertEquals(WeatherUtils.formatTemperature(mApp, Math.round(WeatherServer.compute(37.42, -122.08)[0])), mWidget.mTempTv.getText().toString());
    }

    @Test
    public void showsOpenWeatherWhenYahooFails() throws Exception {
        // Nothing listens on port 1 of the loopback address, so Yahoo fails. The only logged
        // request is then OpenWeather's, whose JSON is saved under open_json.
        System.setProperty("weather.yahoo.url", "http://127.0.0.1:1/");
        launch();
        await(1, HERE);

        assertTrue(mServer.mRequests.get(0).startsWith("/data/2.5/weather?lat=37.42&lon=-122.08&units=imperial"));
        assertNotNull(prefs().getString("open_json", null));
        assertEquals("Snow", WeatherUtils.capitalize("Snow"));
        assertEquals("", WeatherUtils.capitalize(""));
    }

    @Test
    public void showsOpenWeatherWhenYahooAnswersAnError() throws Exception {
        mRefusing.enqueue(new MockResponse().setResponseCode(401));
        System.setProperty("weather.yahoo.url", mRefusing.url("/").toString());
        launch();
        await(1, HERE);

        assertTrue(mServer.mRequests.get(0).startsWith("/data/2.5/weather?"));
    }

    @Test
    public void showsTheSavedWeatherWhenNeitherAnswers() throws Exception {
        launch();
        await(1, HERE);
        // The first refused request gets 401 and the second gets 500; last_update 0 makes the
        // second launch reload at once.
        mRefusing.enqueue(new MockResponse().setResponseCode(401));
        mRefusing.enqueue(new MockResponse().setResponseCode(500));
        System.setProperty("weather.yahoo.url", mRefusing.url("/").toString());
        System.setProperty("weather.open.url", mRefusing.url("/").toString());
        prefs().edit().putLong("last_update", 0).apply();
        launch();
        // This is checked before any waiting, so the city has to come from the weather saved by
        // the first launch.
        assertEquals(HERE, mWidget.mCityTv.getText().toString());

        // Both services must have been tried, and the sleep plus the final await show that no
        // further request reached the main server.
        assertNotNull(mRefusing.takeRequest(10, TimeUnit.SECONDS));
        assertNotNull(mRefusing.takeRequest(10, TimeUnit.SECONDS));
        Thread.sleep(300);
        await(1, HERE);
    }

    @Test
    public void reloadsOnlyWhenOldOrFarAndUnderTheDailyLimit() throws Exception {
        launch();
        String there = WeatherServer.place(40.71, -74.0);
        await(1, HERE);
        locate(37.43, -122.08);
        // A move of 0.01° of latitude with a fresh update brings no request, while the move to
        // 40.71, -74.0 does.
        mWidget.loadCacheWeather();
        Thread.sleep(300);
        await(1, HERE);

        locate(40.71, -74.0);
        mWidget.loadCacheWeather();
        await(2, there);

        // A last_update exactly REFRESH_INTERVAL old counts as stale and brings the third request.
        prefs().edit().putLong("last_update", System.currentTimeMillis() - WeatherWidgetWidget.REFRESH_INTERVAL).apply();
        mWidget.loadCacheWeather();
        await(3, there);

        prefs().edit().putLong("last_update", 0).apply();
        // The empty loop runs until isUnderDailyLimit reports false. With the limit reached, even
        // last_update 0 brings no fourth request.
        while (WeatherUtils.isUnderDailyLimit(mApp)) {
        }
        mWidget.loadCacheWeather();
        Thread.sleep(300);
        await(3, there);
    }

    @Test
    public void settingsSwitchTheUnitsAndTheDeviceLocation() throws Exception {
        launch();
        await(1, HERE);
        LauncherSettingActivity settings = Robolectric.buildActivity(LauncherSettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_unit_c).performClick();
        settings.findViewById(R.id.setting_use_location).performClick();
        mController.pause().resume();

        assertFalse(prefs().getBoolean("use_my_location_pref_key", true));
        assertTrue(mWidget.mTempTv.getText().toString().endsWith("°C"));
        mWidget.bindWind(10);
        mWidget.bindHighLow(212, 32);
        // With Celsius chosen, a wind of 10 becomes 10 × 0.44704 = 4.47 m/s, shown as 4.5.
        // Likewise 212 and 32 °F give (212 − 32) × 5/9 = 100 and 0 °C.
        assertEquals("Wind 4.5 m/s", mWidget.mWindTv.getText().toString());
        assertEquals("H: 100°C, L: 0°C", mWidget.mHighLowTv.getText().toString());
    }
}
