package railstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * GET api/v2/trains/detailedInfo/NUMBER?languageCode=en
 * {"data": {"info": {code, localName, type, doo ("Mon, Tue, ..."), pantry, catering,
 * travelDurationInSeconds, avgSpeedInKmph, distance, origin: {code, localName}, destination: {...},
 * trainClassTypes: [...]}, "schedules": [{destination: {code, localName}, orgDepart, dstArrive
 * (HH:mm:ss; no orgDepart at the last stop, no dstArrive at the first), dayOfArrival, distance,
 * platform (0 = not fixed), haltInMinutes}]}}. An unknown number gets 200 with an empty body.
 */
public class TrainDetailHandler implements HttpHandler {
    private static final String[] DAY_NAMES = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private final RailData data;

    public TrainDetailHandler(RailData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String number = exchange.getRequestURI().getPath().substring("/api/v2/trains/detailedInfo/".length());
        Train train = data.train(number);
        if (train == null) {
            RailServer.sendJson(exchange, 200, "");
            return;
        }
        Stop first = train.origin();
        Stop last = train.destination();
        long seconds = (last.day - 1) * 86400L + seconds(last.arrival) - seconds(first.departure);

        JsonObject info = new JsonObject();
        info.addProperty("code", train.number);
        info.addProperty("localName", train.name);
        info.addProperty("type", train.type);
        StringBuilder doo = new StringBuilder();
        for (int d = 0; d < 7; d++) {
            if (train.runDays.charAt(d) == 'Y') {
                doo.append(doo.length() == 0 ? "" : ", ").append(DAY_NAMES[d]);
            }
        }
        info.addProperty("doo", doo.toString());
        info.addProperty("pantry", train.pantry);
        info.addProperty("catering", train.catering);
        info.addProperty("travelDurationInSeconds", seconds);
        info.addProperty("avgSpeedInKmph", Math.round(last.distance * 3600.0 / seconds));
        info.addProperty("distance", last.distance);
        info.add("origin", station(first.code));
        info.add("destination", station(last.code));
        JsonArray classes = new JsonArray();
        for (String cls : train.classes) {
            classes.add(cls);
        }
        info.add("trainClassTypes", classes);

        JsonArray schedules = new JsonArray();
        for (Stop stop : train.stops) {
            JsonObject s = new JsonObject();
            s.add("destination", station(stop.code));
            if (stop.arrival != null) {
                s.addProperty("dstArrive", stop.arrival + ":00");
            }
            if (stop.departure != null) {
                s.addProperty("orgDepart", stop.departure + ":00");
            }
            s.addProperty("dayOfArrival", stop.day);
            s.addProperty("distance", stop.distance);
            s.addProperty("platform", stop.platform);
            s.addProperty("haltInMinutes", stop.halt);
            schedules.add(s);
        }

        JsonObject inner = new JsonObject();
        inner.add("info", info);
        inner.add("schedules", schedules);
        RailServer.sendData(exchange, inner);
    }

    private JsonObject station(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("localName", data.station(code).name);
        return o;
    }

    private static int seconds(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 3600 + Integer.parseInt(hhmm.substring(3, 5)) * 60;
    }
}
