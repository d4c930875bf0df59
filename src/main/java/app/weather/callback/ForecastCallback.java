/*
 * Receives either the parsed forecast with a cached flag, or an error message.
 */
package app.weather.callback;

import com.dranelio.common.module.weather.model.yahoo.ForecastResult;

public interface ForecastCallback {
    void onSuccess(ForecastResult forecast, boolean cached);

    void onError(String error);
}
