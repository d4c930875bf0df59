/*
 * Retrofit interface for a GET to weather relative to the base URL, sending coordinates, units and
 * key as query parameters.
 */
package app.weather.net;

import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface OpenWeatherService {
    @retrofit2.http.GET("weather")
    retrofit2.Call<ResponseBody> fetchCurrentWeather(
            @Query("lat") double latitude,
            @Query("lon") double longitude,
            @Query("units") String units,
            @Query("appid") String apikey
    );
}
