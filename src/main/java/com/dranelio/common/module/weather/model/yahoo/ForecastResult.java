/*
 * Gson model of a forecast answer, with current_observation mapped to currentObservation. Wind,
 * astronomy and the current condition sit under the observation, while forecasts holds one low and
 * high per entry. Objects missing from the JSON stay null, so readers must check each level before
 * reading it. Sunrise and sunset are kept as the answer's strings.
 */
package com.dranelio.common.module.weather.model.yahoo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Yahoo's forecast answer (u=f): the fields the widget shows. */
public class ForecastResult {
    public Location location;
    @SerializedName("current_observation")
    public Observation currentObservation;
    public List<Forecast> forecasts;

    public static class Location {
        public String city;
    }

    public static class Observation {
        public Wind wind;
        public Astronomy astronomy;
        public Condition condition;
    }

    public static class Wind {
        public double speed;
    }

    public static class Astronomy {
        public String sunrise;
        public String sunset;
    }

    public static class Condition {
        public String text;
        public int code;
        public double temperature;
    }

    public static class Forecast {
        public double low;
        public double high;
    }
}
