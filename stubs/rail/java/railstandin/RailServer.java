package railstandin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The rail web stand-in: one loopback HTTP server answering every web address the app uses. */
public class RailServer {
    private final HttpServer server;
    public final RailData data;

    private RailServer(HttpServer server, RailData data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on a free loopback port. */
    public static RailServer start() throws IOException {
        return start(0);
    }

    public static RailServer start(int port) throws IOException {
        RailData data = new RailData();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        RailServer rail = new RailServer(server, data);
        // Station lookup, trains between stations, train details and news pictures.
        server.createContext("/action/content/trainstation", new StationLookupHandler(data));
        server.createContext("/trains/v1/search/between/", new TrainsBetweenHandler(data));
        server.createContext("/api/v2/trains/detailedInfo/", new TrainDetailHandler(data));
        server.createContext("/" + PictureHandler.PATH, new PictureHandler());
        // Running history, seat availability, fare, station status and PNR.
        server.createContext("/api/v3/trains/running/history", new RunningHistoryHandler(data));
        server.createContext("/trains/v1/booking/availability", new SeatAvailabilityHandler(data));
        server.createContext("/v2/fare/", new FareHandler(data));
        server.createContext(StationStatusHandler.PATH, new StationStatusHandler(data));
        server.createContext("/webService1.asmx/GetPNR", new PnrHandler(data));

        // The news service is asked at the server root ("/?json=get_category_posts..."), so it takes the
        // requests that no other context matches.
        server.createContext("/", new NewsHandler(data, rail));
        server.start();
        return rail;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The decoded query parameters of a request (first value of each name). */
    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.putIfAbsent(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.putIfAbsent(name, value);
            }
        }
        return params;
    }

    /** Sends a whole answer and closes the exchange; an empty body is sent with Content-Length 0. */
    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends {"data": data} with status 200, the answer shape that the app's screens read. */
    public static void sendData(HttpExchange exchange, JsonObject data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        sendJson(exchange, 200, answer.toString());
    }

    /** Sends {"errors": {"message": message}} with status 200, the error shape that the app's screens read. */
    public static void sendErrors(HttpExchange exchange, String message) throws IOException {
        JsonObject errors = new JsonObject();
        errors.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        sendJson(exchange, 200, answer.toString());
    }

    public static void main(String[] args) throws IOException {
        RailServer rail = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(rail.base());
    }
}
