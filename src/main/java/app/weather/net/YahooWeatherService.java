package app.weather.net;

import l.a0.p;

import okhttp3.ResponseBody;

public interface YahooWeatherService {
    @l.a0.d_2("forecastrss?format=json&u=f")
    l.d_2<ResponseBody> fetchForecast(
            @p("lat") String latitude,
            @p("lon") String longitude
    );

}
