/*
 * Fetches current weather for a coordinate and passes a Gson-parsed CurrentWeather to a callback,
 * keeping the last good JSON in the caller's SharedPreferences as a fallback. getService builds
 * the Retrofit service once, on an OkHttp client with a 10 MiB disk cache and an interceptor that
 * sets cache rules. load enqueues the request and, on each HTTP response, either stores fresh JSON
 * or reuses the stored copy. On success it removes yahoo_json, the key YahooWeatherLoader writes,
 * so one provider's data is kept at a time.
 */
package app.weather.net;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.util.NetworkUtils;
import app.weather.callback.CurrentWeatherCallback;
import app.weather.util.WeatherPrefs;

import com.google.gson.Gson;

import com.dranelio.common.module.weather.model.open.CurrentWeather;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class OpenWeatherLoader {

    public OpenWeatherService service;

    @NonNull
    public final OpenWeatherService getService(final Context context) {
        // Only the first call builds the client, so the interceptor keeps that call's Context for
        // every later request.
        if (service == null) {
            Retrofit.Builder retrofit = new Retrofit.Builder().baseUrl(System.getProperty("weather.open.url", "http://api.openweathermap.org/data/2.5/")).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());

            OkHttpClient client = new OkHttpClient.Builder()
                    .cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024))
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Online, cached responses up to 1200 seconds old are accepted;
                            // offline, only the cache is used, with entries up to 60 * 60 * 24 =
                            // 86,400 seconds stale. An offline cache miss comes back as an
                            // unsuccessful response, which reaches load's fallback.
                            return chain.proceed(NetworkUtils.isNetworkAvailable(context)
                                    ? chain.request().newBuilder().header("Cache-Control", "public, max-age=1200").build()
                                    : chain.request().newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24).build());
                        }
                    })
                    .build();

            retrofit.client(client);

            service = retrofit.build().create(OpenWeatherService.class);
        }
        return service;
    }

    public void load(Context context, final double latitude, final double longitude, final SharedPreferences prefs, final CurrentWeatherCallback callback) {
        // Units are fixed to imperial, so temperatures arrive in Fahrenheit, the unit WeatherUtils
        // converts from.
        getService(context).fetchCurrentWeather(latitude, longitude, "imperial", "YOUR_OPENWEATHER_APP_ID").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject result;
                    boolean cached = true;
                    // An HTTP error falls back to the stored JSON with cached true and reports an
                    // error only when none is stored; network failures go to onFailure and never
                    // read it.
                    if (response.isSuccessful()) {
                        result = new JSONObject(response.body().string());
                        prefs.edit()
                                .putLong("last_update", System.currentTimeMillis())
                                .putFloat("latitude", (float) latitude)
                                .putFloat("longitude", (float) longitude)
                                .putString("open_json", result.toString(2))
                                .putString("yahoo_json", null)
                                .apply();
                        WeatherPrefs.saveUpdateTime(context);
                        cached = false;
                    } else if (!prefs.contains("open_json")) {
                        callback.onError("Error Occured");
                        return;
                    } else {
                        result = new JSONObject(prefs.getString("open_json", "{}"));
                    }
                    // Fresh and stored JSON take the same Gson path; any failure here or above,
                    // including a null body, lands in the catch.
                    CurrentWeather weather = new Gson().fromJson(result.toString(), CurrentWeather.class);
                    callback.onSuccess(weather, cached);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError("Error in parsing data");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                callback.onError("Error Occured");
            }
        });
    }

}
