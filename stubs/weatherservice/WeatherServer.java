// Stands in for the weather web service (current, hourly and daily forecast) for local runs and tests.
package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import org.json.JSONObject;

/**
 * Local HTTP server answering GET /v2.0/current, /v2.0/forecast/hourly and /v2.0/forecast/daily
 * with synthetic weather for the place in places.csv nearest to the requested lat/lon. Every value
 * is a deterministic function of the place and the (hour-truncated) time, so the same request in
 * the same hour gets the same answer.
 */
public final class WeatherServer {
    private record Place(String name, String country, double lat, double lon,
                         double mean, double range, double humidity, double pressure) {
        double seed() { return lat * 12.9898 + lon * 78.233; }
    }

    private static final String[][] CONDITIONS = {{"c01d", "800", "Clear sky"}, {"c02d", "801", "Few clouds"},
            {"c04d", "804", "Overcast clouds"}, {"r01d", "500", "Light rain"}, {"s01d", "600", "Light snow"},
            {"t01d", "200", "Thunderstorm with rain"}};
    private static final String[] DIRS = {"north", "north-east", "east", "south-east", "south", "south-west", "west", "north-west"};
    private static final DateTimeFormatter LOCAL_TS = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss");
    private static final double YEAR = 365.2425;

    private final List<Place> places;
    private final HttpServer server;
    private final ExecutorService executor;

    private WeatherServer(List<Place> places, HttpServer server, ExecutorService executor) {
        this.places = places; this.server = server; this.executor = executor;
    }

    /** Starts on a free port of 127.0.0.1. */
    public static WeatherServer start() throws IOException {
        List<Place> places = loadPlaces();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "weather-server"); t.setDaemon(true); return t;
        });
        WeatherServer ws = new WeatherServer(places, server, executor);
        server.createContext("/", ws::handle);
        server.setExecutor(executor);
        server.start();
        return ws;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2.0/"; }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    private static List<Place> loadPlaces() throws IOException {
        InputStream in = WeatherServer.class.getResourceAsStream("places.csv");
        if (in == null) throw new IOException("weatherservice/places.csv is not on the class path");
        List<Place> list = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            r.readLine(); // header
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isBlank()) continue;
                String[] f = line.split(",");
                list.add(new Place(f[0].trim(), f[1].trim(), d(f[2]), d(f[3]), d(f[4]), d(f[5]), d(f[6]), d(f[7])));
            }
        }
        return list;
    }

    private static double d(String s) { return Double.parseDouble(s.trim()); }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            // Only lat, lon, hours and days are read; every other query parameter, including any
            // access key, is ignored here.
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Double lat = number(q.get("lat")), lon = number(q.get("lon"));
            if (!path.equals("/v2.0/current") && !path.equals("/v2.0/forecast/hourly") && !path.equals("/v2.0/forecast/daily")) {
                status = 404; body = Map.of("error", "Not found.");
            } else if (lat == null || lon == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                status = 400; body = Map.of("error", "Invalid lat/lon.");
            } else {
                // The reply names the nearest row of places.csv rather than the requested spot,
                // however far away that row is, and its weather comes from the formulas below, not
                // from observations.
                Place p = nearest(lat, lon);
                body = switch (path) {
                    case "/v2.0/current" -> current(p, lat, lon);
                    case "/v2.0/forecast/hourly" -> hourly(p, lat, lon, count(q.get("hours"), 48, 240));
                    default -> daily(p, lat, lon, count(q.get("days"), 16, 16));
                };
            }
        } catch (RuntimeException e) {
            status = 500; body = Map.of("error", "Internal error.");
        }
        byte[] bytes = JSONObject.wrap(body).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8).trim());
        }
        return q;
    }

    private static Double number(String s) {
        return s != null && s.matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)") ? Double.valueOf(s) : null;
    }

    private static int count(String s, int dflt, int cap) {
        return s != null && s.matches("\\d{1,6}") ? Math.max(1, Math.min(cap, Integer.parseInt(s))) : dflt;
    }

    private Place nearest(double lat, double lon) {
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : places) {
            double dLon = ((p.lon - lon) % 360 + 540) % 360 - 180; // wrapped to [-180, 180)
            double dx = dLon * Math.cos(Math.toRadians((p.lat + lat) / 2)), dy = p.lat - lat;
            if (dx * dx + dy * dy < bestD) { bestD = dx * dx + dy * dy; best = p; }
        }
        return best;
    }

    // ---- Replies ----

    private static Map<String, Object> header(Place p, double lat, double lon) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("city_name", p.name); m.put("country_code", p.country); m.put("lat", lat); m.put("lon", lon);
        return m;
    }

    private Object current(Place p, double lat, double lon) {
        long t = ZonedDateTime.now(ZoneId.systemDefault()).truncatedTo(ChronoUnit.HOURS).toEpochSecond();
        double temp = temp(p, t), w = wetness(p, t), day = t / 86400.0;
        int rh = rh(p, t, w), clouds = clouds(p, w), pop = pop(clouds);
        Map<String, Object> m = header(p, lat, lon);
        m.put("ts", Instant.now().getEpochSecond());
        m.put("temp", temp); m.put("rh", rh); m.put("pres", r1(p.pressure - 12 * (w - 0.5)));
        m.put("wind_spd", r1(1.5 + 1.25 * (1 + Math.sin(0.3 * p.seed() + 1.1 * day)) + 2.5 * w));
        m.put("wind_cdir_full", DIRS[(int) Math.floorMod(Math.round((p.seed() * 57.3 + day * 40) / 45), 8L)]);
        m.put("dewpt", dewpoint(temp, rh)); m.put("clouds", clouds); m.put("vis", vis(clouds, pop));
        m.put("uv", uv(p, t, clouds)); m.put("weather", condition(temp, clouds, pop, precip(p, pop)));
        Map<String, Object> reply = new LinkedHashMap<>();
        // A reply carries only the fields put into these maps, so any other field the real service
        // sends is absent here.
        reply.put("count", 1); reply.put("data", List.of(m));
        return reply;
    }

    private Object hourly(Place p, double lat, double lon, int hours) {
        ZonedDateTime start = ZonedDateTime.now(ZoneId.systemDefault()).truncatedTo(ChronoUnit.HOURS);
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < hours; i++) {
            ZonedDateTime h = start.plusHours(i);
            long t = h.toEpochSecond();
            double temp = temp(p, t), w = wetness(p, t);
            int clouds = clouds(p, w), pop = pop(clouds);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("timestamp_local", h.toLocalDateTime().format(LOCAL_TS)); m.put("ts", t);
            m.put("temp", temp); m.put("rh", rh(p, t, w));
            m.put("weather", condition(temp, clouds, pop, precip(p, pop)));
            data.add(m);
        }
        Map<String, Object> reply = header(p, lat, lon);
        reply.put("data", data);
        return reply;
    }

    private Object daily(Place p, double lat, double lon, int days) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            LocalDate date = today.plusDays(i);
            ZonedDateTime midnight = date.atStartOfDay(zone), next = date.plusDays(1).atStartOfDay(zone);
            double max = -1e9, min = 1e9;
            for (ZonedDateTime h = midnight; h.isBefore(next); h = h.plusHours(1)) { // same values as hourly
                double temp = temp(p, h.toEpochSecond());
                max = Math.max(max, temp); min = Math.min(min, temp);
            }
            long noon = date.atTime(12, 0).atZone(zone).toEpochSecond();
            double w = wetness(p, noon), avg = r1((max + min) / 2), precip;
            int clouds = clouds(p, w), pop = pop(clouds), rh = rh(p, noon, w);
            precip = precip(p, pop);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("valid_date", date.toString()); m.put("ts", midnight.toEpochSecond());
            m.put("max_temp", max); m.put("min_temp", min); m.put("pop", pop); m.put("precip", precip);
            m.put("snow", avg <= 0 ? r1(precip * 10) : 0.0);
            m.put("pres", r1(p.pressure - 12 * (w - 0.5))); m.put("dewpt", dewpoint(avg, rh));
            m.put("rh", rh); m.put("clouds", clouds); m.put("vis", vis(clouds, pop));
            m.put("weather", condition(avg, clouds, pop, precip));
            data.add(m);
        }
        Map<String, Object> reply = header(p, lat, lon);
        reply.put("data", data);
        return reply;
    }

    // ---- Weather model: t is epoch seconds ----

    private static double solarHour(Place p, long t) { return ((t / 3600.0 + p.lon / 15) % 24 + 24) % 24; }

    private static double dayOfYear(long t) { return (t / 86400.0) % YEAR; }

    /** Mean + seasonal cosine (peak late July north, late January south) + diurnal cosine peaking 15:00 solar time. */
    private static double temp(Place p, long t) {
        double amp = p.range * Math.min(1.3, Math.abs(p.lat) / 45);
        double seasonal = Math.signum(p.lat + 1e-9) * amp * Math.cos(2 * Math.PI * (dayOfYear(t) - 200) / YEAR);
        double diurnal = p.range / 2 * Math.cos(2 * Math.PI * (solarHour(p, t) - 15) / 24);
        return r1(p.mean + seasonal + diurnal);
    }

    /** 0 (dry, clear) .. 1 (wet, overcast): slow waves seeded by the place's coordinates. */
    private static double wetness(Place p, long t) {
        double s = p.seed(), day = t / 86400.0;
        return clamp(0.5 + 0.3 * Math.sin(s + 0.9 * day) + 0.2 * Math.sin(1.7 * s + 2.3 * day), 0, 1);
    }

    private static int clouds(Place p, double w) { return (int) clamp(Math.round(100 * (w + (p.humidity - 70) / 60)), 0, 100); }

    private static int pop(int clouds) { return (int) clamp(Math.round((clouds - 60) * 2.5), 0, 100); }

    private static double precip(Place p, int pop) { return pop < 30 ? 0.0 : r1(Math.pow(pop / 100.0, 2) * 12 * p.humidity / 70); }

    private static int rh(Place p, long t, double w) {
        double diurnal = Math.cos(2 * Math.PI * (solarHour(p, t) - 15) / 24);
        return (int) clamp(Math.round(p.humidity + 20 * (w - 0.5) - 8 * diurnal), 10, 100);
    }

    /** Magnus formula. */
    private static double dewpoint(double temp, int rh) {
        double g = Math.log(Math.max(rh, 1) / 100.0) + 17.62 * temp / (243.12 + temp);
        return r1(243.12 * g / (17.62 - g));
    }

    private static double vis(int clouds, int pop) { return r1(Math.max(1, 10 - clouds / 25.0 - (pop >= 50 ? 3 : 0))); }

    private static double uv(Place p, long t, int clouds) {
        double h = solarHour(p, t);
        if (h <= 6 || h >= 18) return 0.0;
        double decl = 23.44 * Math.sin(2 * Math.PI * (dayOfYear(t) - 81) / YEAR);
        double max = 11 * Math.max(0.1, Math.cos(Math.toRadians(p.lat - decl)));
        return r1(max * Math.sin(Math.PI * (h - 6) / 12) * (1 - clouds / 150.0));
    }

    /** Picks one of the six conditions (CONDITIONS) from temperature, cloud cover and precipitation. */
    private static Map<String, Object> condition(double temp, int clouds, int pop, double precip) {
        int i = pop >= 50 && precip > 0 ? (temp <= 0 ? 4 : precip >= 10 && temp >= 20 ? 5 : 3)
                : clouds < 30 ? 0 : clouds < 70 ? 1 : 2;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("icon", CONDITIONS[i][0]); m.put("code", Integer.valueOf(CONDITIONS[i][1])); m.put("description", CONDITIONS[i][2]);
        return m;
    }

    private static double r1(double x) { return Math.round(x * 10) / 10.0 + 0.0; } // + 0.0 turns -0.0 into 0.0

    private static double clamp(double x, double lo, double hi) { return Math.max(lo, Math.min(hi, x)); }
}
