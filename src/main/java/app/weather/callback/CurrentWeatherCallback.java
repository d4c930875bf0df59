/*
 * Receives either the parsed current weather with a cached flag, or an error message.
 */
package app.weather.callback;

import com.dranelio.common.module.weather.model.open.CurrentWeather;

public interface CurrentWeatherCallback {
    void onSuccess(CurrentWeather weather, boolean cached);

    void onError(String error);
}
