/*
 * Retrofit GET on forecastrss with fixed format and u parameters, plus lat and lon as query
 * strings.
 */
package app.weather.net;

import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface YahooWeatherService {
    @retrofit2.http.GET("forecastrss?format=json&u=f")
    retrofit2.Call<ResponseBody> fetchForecast(
            @Query("lat") String latitude,
            @Query("lon") String longitude
    );

}
