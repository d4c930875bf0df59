package app.weather.net;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.weather.callback.ForecastCallback;
import app.weather.util.WeatherPrefs;

import b.g.c.e_2;

import com.dranelio.common.module.weather.model.yahoo.ForecastResult;

import java.io.IOException;
import java.net.URISyntaxException;

import l.f_2;
import l.t;
import l.u;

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
                        h.a.c_2 oauthConsumer = new h.a.c_2(null, consumerKey, consumerSecret, null);
                        oauthConsumer.b("oauth_signature_method", "HMAC-SHA1");
                        h.a.b_2 oAuthProvider = new h.a.b_2(oauthConsumer);
                        try {
                            String authorizationHeader = oAuthProvider.d("GET", chain.request().url().toString(), null).f(null);
                            okhttp3.Request request = chain.request().newBuilder()
                                    .addHeader("Authorization", authorizationHeader)
                                    .addHeader("Yahoo-App-Id", "YOUR_YAHOO_APP_ID")
                                    .addHeader("Content-Type", "application/json")
                                    .build();
                            return chain.proceed(request);
                        } catch (h.a.d_2 e) {
                            e.printStackTrace();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        return chain.proceed(chain.request());
                    }
                }).build();
    }

    @NonNull
    public final YahooWeatherService getService() {
        if (service == null) {
            u.b_2 retrofit = new u.b_2().b("https://weather-ydn-yql.media.yahoo.com/").a(l.z.a.a_2.f());

            retrofit.f(buildClient());

            service = retrofit.d().b(YahooWeatherService.class);
        }
        return service;
    }

    public void load(@NonNull final Context context, @NonNull final double latitude, @NonNull final double longitude, @NonNull final SharedPreferences prefs, @NonNull final ForecastCallback callback) {
        getService().fetchForecast(String.valueOf(latitude), String.valueOf(longitude)).P(new f_2<ResponseBody>() {
            @Override
            public void a(@NonNull l.d_2<ResponseBody> call, @NonNull t<ResponseBody> response) {
                try {
                    JSONObject result;
                    boolean cached = true;
                    if (response.d()) {
                        result = new JSONObject(response.a().string());
                        prefs.edit()
                                .putLong("last_update", System.currentTimeMillis())
                                .putFloat("latitude", (float) latitude)
                                .putFloat("longitude", (float) longitude)
                                .putString("yahoo_json", result.toString(2))
                                .putString("open_json", null)
                                .apply();
                        WeatherPrefs.saveUpdateTime(context);
                        cached = false;
                    } else {
                        result = new JSONObject(prefs.getString("yahoo_json", "{}"));
                    }
                    ForecastResult forecast = new e_2().i(result.toString(), ForecastResult.class);
                    callback.onSuccess(forecast, cached);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError("Error in parsing data" + e.getMessage());
                }
            }

            @Override
            public void b(@NonNull l.d_2<ResponseBody> call, @NonNull Throwable t) {

                callback.onError(t.getMessage());
            }
        });
    }

}
