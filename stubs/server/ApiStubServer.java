/*
 * Local stand-in for the remote image archive and festival server the wallpaper app reads
 * (which cannot be reached from here). It serves, from its own made-up catalogue:
 *   GET /HPImageArchive.aspx?format=js&idx=<int>&n=<int>&mkt=<market>  -> image list JSON
 *   GET /festival                                                      -> festival JSON
 *   GET /th?id=<name>_<W>x<H>.jpg                                      -> W x H JPEG
 * Anything else gives 404. JDK only (com.sun.net.httpserver, ImageIO in headless mode).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStubServer {
    static { System.setProperty("java.awt.headless", "true"); }

    /** One catalogue picture; name has no underscores and is unique across all lists. */
    record Pic(String name, String title, String description, String owner) {}

    private static Pic p(String n, String t, String d, String o) { return new Pic(n, t, d, o); }

    /** Newest first (k = 0 is today). "" holds the default list used for every other market. */
    static final Map<String, List<Pic>> CATALOGUE = Map.of(
        "en-US", List.of(
            p("Pic.UsCanyon", "Canyon at dusk", "Red rock canyon under an evening sky", "Ada Stone"),
            p("Pic.UsLighthouse", "Cape lighthouse", "A lighthouse on a rocky cape", "Ben Marsh"),
            p("Pic.UsPrairie", "Prairie storm", "Storm clouds rolling over the prairie", "Cleo Reyes"),
            p("Pic.UsRedwoods", "Redwood giants", "Fog between tall redwood trunks", "Dan Oakes"),
            p("Pic.UsBayou", "Quiet bayou", "Cypress trees reflected in a bayou", "Eve Lang"),
            p("Pic.UsGlacier", "Glacier lake", "Turquoise water below a glacier", "Finn Hale"),
            p("Pic.UsDesertBloom", "Desert bloom", "Wildflowers across a desert floor", "Gia Moss"),
            p("Pic.UsSkyline", "City skyline", "A city skyline at blue hour", "Hal Perry"),
            p("Pic.UsBison", "Bison herd", "Bison grazing in a wide valley", "Ivy Cole"),
            p("Pic.UsAurora", "Northern lights", "Aurora over a snowy forest", "Jon Vale")),
        "de-DE", List.of(
            p("Pic.DeAlpsee", "Alpsee im Morgenlicht", "Ein Bergsee im Morgenlicht", "Anna Berg"),
            p("Pic.DeWattenmeer", "Wattenmeer", "Priele im Wattenmeer bei Ebbe", "Bernd Kühn"),
            p("Pic.DeSchwarzwald", "Schwarzwald", "Nebel über dem Schwarzwald", "Clara Wolf"),
            p("Pic.DeRheintal", "Rheintal", "Weinberge über dem Rheintal", "Dieter Roth"),
            p("Pic.DeSaechsischeSchweiz", "Elbsandstein", "Felsen der Sächsischen Schweiz", "Eva Brandt"),
            p("Pic.DeRuegen", "Kreidefelsen", "Kreidefelsen auf Rügen", "Felix Graf"),
            p("Pic.DeHeide", "Heideblüte", "Blühende Heide im Spätsommer", "Greta Lenz"),
            p("Pic.DeZugspitze", "Zugspitze", "Gipfelkreuz auf der Zugspitze", "Hans Vogt"),
            p("Pic.DeSpreewald", "Spreewald", "Kahn auf einem Fließ im Spreewald", "Ida Sommer"),
            p("Pic.DeBodensee", "Bodensee", "Segelboote auf dem Bodensee", "Jens Krüger")),
        "", List.of(
            p("Pic.DefaultHarbour", "Harbour lights", "Fishing boats in a harbour at night", "Kai Lund"),
            p("Pic.DefaultDunes", "Dune waves", "Wind-shaped sand dunes at sunrise", "Lea Amir"),
            p("Pic.DefaultRiceTerraces", "Rice terraces", "Green rice terraces on a hillside", "Min Tan"),
            p("Pic.DefaultFjord", "Fjord \"Morning\"", "A fjord between steep cliffs", "Nils Dahl"),
            p("Pic.DefaultCoralReef", "Coral reef", "Fish swimming over a coral reef", "Omar Said"),
            p("Pic.DefaultVolcano", "", "Steam rising from a volcanic crater", "Pia Ruiz"),
            p("Pic.DefaultTeaFields", "Tea fields", "Rows of tea bushes in the highlands", "Quinn Roy"),
            p("Pic.DefaultSavanna", "Savanna & acacia", "An acacia tree on the savanna", "Rosa Nkem"),
            p("Pic.DefaultIceCave", "Ice cave", "Blue light inside an ice cave", "Sami Koivu"),
            p("Pic.DefaultMarket", "Floating market", "Boats laden with fruit at a floating market", "Tara Vu")));

    public static final String BANNER_NAME = "Pic.FestivalLanterns";
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    private static final Pattern TH_ID = Pattern.compile("([A-Za-z0-9.\\-]+)_(\\d{1,5})x(\\d{1,5})\\.jpg");

    /** Festival settings, read at request time. Null start/end = now -/+ one day. */
    public volatile boolean festival = true;
    public volatile Long festivalStart = null, festivalEnd = null;
    /** Path + query of every request served, in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** While false the server drops every connection unanswered, as a lost network would. */
    public volatile boolean reachable = true;
    /** Requests whose path and query start with this are answered 503 with no body, as a failing server would. */
    public volatile String failing = null;

    private final HttpServer http;

    private ApiStubServer(HttpServer http) { this.http = http; }

    public static ApiStubServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stub"); t.setDaemon(true); return t; });
        ApiStubServer s = new ApiStubServer(http);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void setFestival(boolean on, Long startMs, Long endMs) { festival = on; festivalStart = startMs; festivalEnd = endMs; }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
            String target = query == null ? path : path + "?" + query;
            requests.add(target);
            // The request is logged before this check, so dropped and failed requests still appear
            // in requests. With reachable false, the exchange closes without any response. The
            // remote server has no such switches.
            if (!reachable) return;
            if (failing != null && target.startsWith(failing)) { send(ex, 503, "text/plain", ""); return; }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            Map<String, String> q = parseQuery(query);
            if (!"GET".equals(ex.getRequestMethod())) send(ex, 404, "text/plain", "not found");
            else if (path.equals("/HPImageArchive.aspx")) archive(ex, q, base);
            else if (path.equals("/festival")) festival(ex, base);
            else if (path.equals("/th")) thumbnail(ex, q.get("id"));
            else send(ex, 404, "text/plain", "not found");
        }
    }

    private void archive(HttpExchange ex, Map<String, String> q, String base) throws IOException {
        int idx = parseInt(q.get("idx")), n = parseInt(q.get("n"));
        if (idx < 0 || n < 1) { send(ex, 400, "text/plain", "idx and n must be integers (idx >= 0, n >= 1)"); return; }
        // Any unknown market, and a missing mkt, falls back to the "" list. The pictures are
        // fixed, so every day shows the same list with its dates shifted to the current day,
        // unlike the remote archive, which changes its picture daily.
        List<Pic> list = CATALOGUE.getOrDefault(q.getOrDefault("mkt", ""), CATALOGUE.get(""));
        LocalDate today = LocalDate.now();
        StringBuilder sb = new StringBuilder("{\"images\":[");
        for (int k = idx; k < list.size() && k < (long) idx + n; k++) {
            Pic pic = list.get(k);
            LocalDate day = today.minusDays(k);
            String search = pic.title().isEmpty() ? pic.description() : pic.title();
            if (k > idx) sb.append(',');
            sb.append('{');
            field(sb, "startdate", day.format(DAY)).append(',');
            field(sb, "fullstartdate", day.format(DAY) + "0700").append(',');
            field(sb, "enddate", day.plusDays(1).format(DAY)).append(',');
            field(sb, "url", "/th?id=" + pic.name() + "_1920x1080.jpg&rf=" + pic.name() + "_1920x1080.jpg&pid=hp").append(',');
            field(sb, "urlbase", "/th?id=" + pic.name()).append(',');
            field(sb, "copyright", pic.description() + " (\u00a9 " + pic.owner() + ")").append(',');
            // The link points back at this server. This server answers /search with 404, where the
            // remote archive's link leads to a results page.
            field(sb, "copyrightlink", base + "search?q=" + URLEncoder.encode(search, StandardCharsets.UTF_8)).append(',');
            field(sb, "title", pic.title()).append(',');
            field(sb, "hsh", String.format("%08x", pic.name().hashCode()));
            sb.append('}');
        }
        sb.append("],\"tooltips\":{");
        field(sb, "loading", "Loading...").append(',');
        field(sb, "previous", "Previous image").append(',');
        field(sb, "next", "Next image").append(',');
        field(sb, "walle", "This image is not available to download as wallpaper.").append(',');
        field(sb, "walls", "Download this image.");
        send(ex, 200, "application/json; charset=utf-8", sb.append("}}").toString());
    }

    private void festival(HttpExchange ex, String base) throws IOException {
        long now = System.currentTimeMillis(), day = 24L * 60 * 60 * 1000;
        Long start = festivalStart, end = festivalEnd;
        StringBuilder sb = new StringBuilder("{");
        field(sb, "banner", base + "th?id=" + BANNER_NAME + "_1366x768.jpg");
        sb.append(",\"startTime\":").append(start != null ? start : now - day)
          .append(",\"endTime\":").append(end != null ? end : now + day)
          .append(",\"isFestival\":").append(festival).append('}');
        send(ex, 200, "application/json; charset=utf-8", sb.toString());
    }

    private void thumbnail(HttpExchange ex, String id) throws IOException {
        Matcher m = id == null ? null : TH_ID.matcher(id);
        if (m == null || !m.matches() || !knownName(m.group(1))) { send(ex, 404, "text/plain", "no such image"); return; }
        int w = Integer.parseInt(m.group(2)), h = Integer.parseInt(m.group(3));
        if (w < 1 || w > 4096 || h < 1 || h > 4096) { send(ex, 404, "text/plain", "bad size"); return; }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Each picture is one flat colour taken from the low 24 bits of the name's hash, not a
        // photograph as the remote archive returns. For example, one name gives the same colour at
        // every requested size.
        int rgb = m.group(1).hashCode() & 0xffffff;
        int[] row = new int[w];
        Arrays.fill(row, rgb);
        for (int y = 0; y < h; y++) img.setRGB(0, y, w, 1, row, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        send(ex, 200, "image/jpeg", out.toByteArray());
    }

    private static boolean knownName(String name) {
        return name.equals(BANNER_NAME) || CATALOGUE.values().stream()
            .flatMap(List::stream).anyMatch(pic -> pic.name().equals(name));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** -1 when missing or not an integer. */
    private static int parseInt(String s) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return -1; } // null throws NFE too
    }

    private static StringBuilder field(StringBuilder sb, String k, String v) { return quote(quote(sb, k).append(':'), v); }

    /** Appends a JSON string literal; non-ASCII and control characters become \\uXXXX. */
    static StringBuilder quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"');
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type.contains("charset") ? type : type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length); // sets Content-Length
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    public static void main(String[] args) {
        ApiStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }
}
