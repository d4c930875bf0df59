package app.weather.net;

import l.a0.p;

import okhttp3.ResponseBody;

public interface OpenWeatherService {
    @l.a0.d_2("weather")
    l.d_2<ResponseBody> fetchCurrentWeather(
            @p("lat") double latitude,
            @p("lon") double longitude,
            @p("units") String units,
            @p("appid") String apikey
    );
}
