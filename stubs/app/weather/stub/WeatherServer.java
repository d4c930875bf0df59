// Stands in for the two remote weather services the loaders call, OpenWeather's current weather
// (GET data/2.5/weather?lat&lon&units&appid) and Yahoo's forecast (GET forecastrss?format=json&u=f
// &lat&lon, OAuth 1.0 signed): a local HTTP server whose answers are computed from the asked
// coordinates and today's date.
package app.weather.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeatherServer {
    public static final String[] YAHOO_TEXTS = {"Sunny", "Partly Cloudy", "Cloudy", "Rain", "Thunderstorms", "Snow"};
    public static final int[] YAHOO_CODES = {32, 30, 26, 12, 4, 16};
    public static final String[] OPEN_TEXTS = {"clear sky", "few clouds", "overcast clouds", "light rain", "thunderstorm", "snow"};
    public static final int[] OPEN_IDS = {800, 801, 804, 500, 211, 601};

    public HttpServer mServer;
    /** Each request's path and query, then its Authorization header. */
    public final List<String> mRequests = new CopyOnWriteArrayList<>();

    /** Starts a server on a free port of the loopback address. */
    public static WeatherServer start() throws IOException {
        final WeatherServer server = new WeatherServer();
        server.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.answer(exchange);
            }
        });
        server.mServer.start();
        return server;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getOpenWeatherUrl() {
        return "http://127.0.0.1:" + getPort() + "/data/2.5/";
    }

    public String getYahooUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        mRequests.add(exchange.getRequestURI() + " " + auth);
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int status = 200;
        String body;
        if (path.endsWith("/weather")) {
            // The OpenWeather path is answered without any appid in the query, whereas OpenWeather
            // answers 401 to a missing or unknown key.
            body = openWeather(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")), query.get("units"));
        } else if (!path.endsWith("/forecastrss")) {
            status = 404;
            body = "{\"message\":\"not found\"}";
        } else if (auth == null || !auth.contains("oauth_consumer_key") || !auth.contains("oauth_signature=")) {
            status = 401;
            body = "{\"error\":\"OAuth authorization required\"}";
        } else {
            body = yahoo(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Today's weather at the place: {tempF, highF, lowF, windMph, condition, sunriseUtcHour, sunsetUtcHour}. */
    public static double[] compute(double lat, double lon) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        double declination = 23.44 * Math.sin(2 * Math.PI * (284 + today.getDayOfYear()) / 365);
        int seed = Math.floorMod(31 * (31 * Long.hashCode(Math.round(lat * 10)) + Long.hashCode(Math.round(lon * 10))) + (int) today.toEpochDay(), 1000);
        double temp = 86 - 0.9 * Math.abs(lat) + 0.8 * declination * Math.signum(lat) + seed % 9 - 4;
        double cosHourAngle = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(declination));
        double dayHours = 2 * Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle)))) / 15;
        double noon = 12 - lon / 15;
        return new double[]{temp, temp + 5 + seed % 4, temp - 7 - seed % 5, 2 + seed % 180 / 10.0,
                temp < 32 ? 5 : seed % 5, noon - dayHours / 2, noon + dayHours / 2};
    }

    public static String place(double lat, double lon) {
        return String.format(Locale.US, "%.2f°%s %.2f°%s", Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lon), lon < 0 ? "W" : "E");
    }

    public static String openWeather(double lat, double lon, String units) {
        double[] weather = compute(lat, lon);
        long day = LocalDate.now(ZoneOffset.UTC).toEpochDay() * 86400;
        boolean imperial = "imperial".equals(units);
        double offset = "metric".equals(units) ? 0 : 273.15;
        double[] temps = new double[3];
        for (int i = 0; i < 3; i++) {
            temps[i] = imperial ? weather[i] : (weather[i] - 32) * 5 / 9 + offset;
        }
        int condition = (int) weather[4];
        // name carries the coordinate label from place rather than the city name OpenWeather
        // returns.
        return String.format(Locale.US, "{\"coord\":{\"lon\":%.4f,\"lat\":%.4f},\"weather\":[{\"id\":%d,\"description\":\"%s\"}],"
                        + "\"main\":{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f},\"wind\":{\"speed\":%.2f},"
                        + "\"sys\":{\"sunrise\":%d,\"sunset\":%d},\"dt\":%d,\"name\":\"%s\",\"cod\":200}",
                lon, lat, OPEN_IDS[condition], OPEN_TEXTS[condition], temps[0], temps[2], temps[1], imperial ? weather[3] : weather[3] * 0.44704,
                day + (long) (weather[5] * 3600), day + (long) (weather[6] * 3600), System.currentTimeMillis() / 1000, place(lat, lon));
    }

    /** Yahoo gives local times; here the place's solar time. */
    public static String yahoo(double lat, double lon) {
        double[] weather = compute(lat, lon);
        int condition = (int) weather[4];
        // city is likewise the coordinate label, and forecasts holds only today, while Yahoo
        // returns a city name and several days.
        return String.format(Locale.US, "{\"location\":{\"city\":\"%s\",\"lat\":%.4f,\"long\":%.4f},\"current_observation\":{"
                        + "\"wind\":{\"speed\":%.1f},\"astronomy\":{\"sunrise\":\"%s\",\"sunset\":\"%s\"},"
                        + "\"condition\":{\"text\":\"%s\",\"code\":%d,\"temperature\":%d},\"pubDate\":%d},"
                        + "\"forecasts\":[{\"date\":%d,\"low\":%d,\"high\":%d,\"text\":\"%s\",\"code\":%d}]}",
                place(lat, lon), lat, lon, weather[3], clock(weather[5] + lon / 15), clock(weather[6] + lon / 15), YAHOO_TEXTS[condition], YAHOO_CODES[condition],
                Math.round(weather[0]), System.currentTimeMillis() / 1000, LocalDate.now(ZoneOffset.UTC).toEpochDay() * 86400,
                Math.round(weather[2]), Math.round(weather[1]), YAHOO_TEXTS[condition], YAHOO_CODES[condition]);
    }

    /** "h:m am" as Yahoo writes it. */
    public static String clock(double hours) {
        int minutes = Math.floorMod(Math.round(hours * 60), 24 * 60);
        return String.format(Locale.US, "%d:%d %s", (minutes / 60 + 11) % 12 + 1, minutes % 60, minutes < 720 ? "am" : "pm");
    }
}
