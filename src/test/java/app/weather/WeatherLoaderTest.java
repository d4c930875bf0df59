/*
 * Runs the two weather loaders under Robolectric against a local MockWebServer, pointing them at
 * it through system properties. The test class is itself the callback: every success or error goes
 * through done, which records the model and whether it came from the saved copy, then releases a
 * latch that each test awaits for up to ten seconds. Saved answers are kept in the preferences
 * passed to each loader.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.weather.callback.CurrentWeatherCallback;
import app.weather.callback.ForecastCallback;
import app.weather.net.OpenWeatherLoader;
import app.weather.net.YahooWeatherLoader;

import com.dranelio.common.module.weather.model.open.CurrentWeather;
import com.dranelio.common.module.weather.model.yahoo.ForecastResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherLoaderTest implements ForecastCallback, CurrentWeatherCallback {
    /**
     * JUnit makes a new instance for every test, so each test gets its own server and tearDown
     * shuts down only that one.
     */
    private final MockWebServer mServer = new MockWebServer();
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Handed to every loader; the tests read and seed saved answers here under yahoo_json and
     * open_json.
     */
    private final SharedPreferences mPrefs = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
    /**
     * Not final, because a test that waits twice replaces it with a new latch.
     */
    private CountDownLatch mLatch = new CountDownLatch(1);
    /**
     * A parsed model on success, or the error message string on failure.
     */
    private Object mModel;
    private boolean mCached;

    private void done(Object model, boolean cached) {
        mModel = model;
        mCached = cached;
        // The latch is counted down last, so both fields are set before await returns in the test
        // thread.
        mLatch.countDown();
    }

    public void onSuccess(ForecastResult forecast, boolean cached) {
        done(forecast, cached);
    }

    public void onSuccess(CurrentWeather weather, boolean cached) {
        done(weather, cached);
    }

    /**
     * Errors are always reported as not cached.
     */
    public void onError(String error) {
        done(error, false);
    }

    private void await() throws InterruptedException {
        // Fails instead of hanging when no callback arrives within ten seconds.
        assertTrue(mLatch.await(10, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    @Test
    public void yahooSuccessSavesTheAnswerWithASignedRequest() throws Exception {
        System.setProperty("weather.yahoo.url", mServer.url("/").toString());
        // A minimal body holding only a city, enough to parse into a location.
        mServer.enqueue(new MockResponse().setBody("{\"location\":{\"city\":\"Testville\"}}"));
        new YahooWeatherLoader().load(mContext, 37.5, -122.25, mPrefs, this);
        await();

        assertFalse(mCached);
        assertEquals("Testville", ((ForecastResult) mModel).location.city);
        // The raw successful answer is saved under yahoo_json.
        assertTrue(mPrefs.getString("yahoo_json", "").contains("Testville"));
        // The request must carry an OAuth Authorization header with both a consumer key and a
        // signature.
        String auth = mServer.takeRequest().getHeader("Authorization");
        assertTrue(auth.contains("oauth_consumer_key=") && auth.contains("oauth_signature="));
    }

    @Test
    public void errorStatusReportsTheSavedAnswerAsCached() throws Exception {
        System.setProperty("weather.open.url", mServer.url("/data/2.5/").toString());
        // apply updates the in-memory preferences at once, so the loader already sees this saved
        // answer.
        mPrefs.edit().putString("open_json", "{\"name\":\"Saved\"}").apply();
        // A 500 status makes the loader fall back to the saved answer and flag it as cached.
        mServer.enqueue(new MockResponse().setResponseCode(500));
        new OpenWeatherLoader().load(mContext, 1, 2, mPrefs, this);
        await();

        assertTrue(mCached);
        assertEquals("Saved", ((CurrentWeather) mModel).name);
        // The coordinates are written as doubles, so 1 and 2 become lat=1.0&lon=2.0 after the base
        // path.
        assertTrue(mServer.takeRequest().getPath().startsWith("/data/2.5/weather?lat=1.0&lon=2.0"));
    }

    @Test
    public void errorStatusWithNothingSavedCallsOnError() throws Exception {
        System.setProperty("weather.open.url", mServer.url("/").toString());
        System.setProperty("weather.yahoo.url", mServer.url("/").toString());
        // One 500 response is queued for each loader, and both share the server root.
        mServer.enqueue(new MockResponse().setResponseCode(500));
        mServer.enqueue(new MockResponse().setResponseCode(500));
        new OpenWeatherLoader().load(mContext, 1, 2, mPrefs, this);
        await();
        assertEquals("Error Occured", mModel);
        // A new latch, because the first one is already at zero.
        mLatch = new CountDownLatch(1);
        new YahooWeatherLoader().load(mContext, 1, 2, mPrefs, this);
        await();
        // The Yahoo loader only has to report some error string here, not a fixed text.
        assertTrue(mModel instanceof String);
    }

    @Test
    public void failureCallsOnError() throws Exception {
        // Port 1 on the loopback address is normally closed, so this covers a failed connection
        // rather than an HTTP error status.
        System.setProperty("weather.open.url", "http://127.0.0.1:1/");
        new OpenWeatherLoader().load(mContext, 1, 2, mPrefs, this);
        await();

        assertEquals("Error Occured", mModel);
    }
}
