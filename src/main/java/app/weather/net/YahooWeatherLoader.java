/*
 * Fetches a forecast for a coordinate and passes a Gson-parsed ForecastResult to a callback,
 * keeping the last good JSON in the caller's SharedPreferences as a fallback. Every request passes
 * through an interceptor that adds an OAuth HMAC-SHA1 Authorization header and fixed headers.
 * getService builds the Retrofit service once on that client, without an HTTP cache. load mirrors
 * OpenWeatherLoader, but on success it removes open_json, and its errors carry the HTTP reason or
 * exception message.
 */
package app.weather.net;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.weather.callback.ForecastCallback;
import app.weather.util.WeatherPrefs;

import com.google.gson.Gson;

import com.dranelio.common.module.weather.model.yahoo.ForecastResult;

import java.io.IOException;
import java.net.URISyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class YahooWeatherLoader {

    public YahooWeatherService service;

    @NonNull
    public final OkHttpClient buildClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @NonNull
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        String consumerKey = "YOUR_YAHOO_CONSUMER_KEY";
                        String consumerSecret = "YOUR_YAHOO_CONSUMER_SECRET";
                        // A new consumer and accessor are built per request, so each signature is
                        // computed afresh for that request.
                        net.oauth.OAuthConsumer oauthConsumer = new net.oauth.OAuthConsumer(null, consumerKey, consumerSecret, null);
                        oauthConsumer.setProperty("oauth_signature_method", "HMAC-SHA1");
                        net.oauth.OAuthAccessor oauthAccessor = new net.oauth.OAuthAccessor(oauthConsumer);
                        try {
                            // Signs the full request URL, query parameters included.
                            String authorizationHeader = oauthAccessor.newRequestMessage("GET", chain.request().url().toString(), null).getAuthorizationHeader(null);
                            okhttp3.Request request = chain.request().newBuilder()
                                    .addHeader("Authorization", authorizationHeader)
                                    .addHeader("Yahoo-App-Id", "YOUR_YAHOO_APP_ID")
                                    .addHeader("Content-Type", "application/json")
                                    .build();
                            return chain.proceed(request);
                        } catch (net.oauth.OAuthException e) {
                            e.printStackTrace();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // If signing throws, the request goes out unchanged, with no Authorization
                        // or extra headers.
                        return chain.proceed(chain.request());
                    }
                }).build();
    }

    @NonNull
    public final YahooWeatherService getService() {
        if (service == null) {
            Retrofit.Builder retrofit = new Retrofit.Builder().baseUrl(System.getProperty("weather.yahoo.url", "https://weather-ydn-yql.media.yahoo.com/")).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());

            retrofit.client(buildClient());

            service = retrofit.build().create(YahooWeatherService.class);
        }
        return service;
    }

    public void load(@NonNull final Context context, @NonNull final double latitude, @NonNull final double longitude, @NonNull final SharedPreferences prefs, @NonNull final ForecastCallback callback) {
        // Coordinates are sent as their String.valueOf text, e.g. 37.5 becomes "37.5".
        getService().fetchForecast(String.valueOf(latitude), String.valueOf(longitude)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {
                try {
                    JSONObject result;
                    boolean cached = true;
                    // An HTTP error falls back to stored yahoo_json with cached true; without it
                    // the callback gets response.message(), the HTTP reason phrase, and nothing is
                    // parsed.
                    if (response.isSuccessful()) {
                        result = new JSONObject(response.body().string());
                        // Removing open_json (putString with null) leaves only this provider's
                        // JSON here; WeatherPrefs also records the time in its own config file.
                        prefs.edit()
                                .putLong("last_update", System.currentTimeMillis())
                                .putFloat("latitude", (float) latitude)
                                .putFloat("longitude", (float) longitude)
                                .putString("yahoo_json", result.toString(2))
                                .putString("open_json", null)
                                .apply();
                        WeatherPrefs.saveUpdateTime(context);
                        cached = false;
                    } else if (!prefs.contains("yahoo_json")) {
                        callback.onError(response.message());
                        return;
                    } else {
                        result = new JSONObject(prefs.getString("yahoo_json", "{}"));
                    }
                    // Parse failures anywhere above, including a null body, reach the catch, which
                    // appends the exception message directly after the fixed text.
                    ForecastResult forecast = new Gson().fromJson(result.toString(), ForecastResult.class);
                    callback.onSuccess(forecast, cached);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError("Error in parsing data" + e.getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                // Network failures never fall back to the stored JSON; the message passed on may
                // be null.
                callback.onError(t.getMessage());
            }
        });
    }

}
