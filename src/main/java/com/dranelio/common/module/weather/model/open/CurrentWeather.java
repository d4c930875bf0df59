/*
 * Gson model of a current weather answer, filled by matching JSON names, with temp_min and
 * temp_max mapped to camel case. Members missing from the JSON stay null or zero. Sunrise and
 * sunset are kept as numbers, unlike the strings in ForecastResult.
 */
package com.dranelio.common.module.weather.model.open;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** OpenWeather's current weather answer (imperial units): the fields the widget shows. */
public class CurrentWeather {
    public String name;
    public List<Condition> weather;
    public Main main;
    public Wind wind;
    public Sys sys;

    public static class Condition {
        public int id;
        public String description;
    }

    public static class Main {
        public double temp;
        @SerializedName("temp_min")
        public double tempMin;
        @SerializedName("temp_max")
        public double tempMax;
    }

    public static class Wind {
        public double speed;
    }

    public static class Sys {
        public long sunrise;
        public long sunset;
    }
}
