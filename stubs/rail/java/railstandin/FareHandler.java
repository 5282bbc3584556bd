package railstandin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * GET v2/fare/train/NUM/source/FROM/dest/TO/age/AGE/pref/CLASS/quota/QUOTA/date/dd-MM-yyyy/apikey/KEY[/]
 * Answers {"response_code": 200, "fare": rupees} with the fare of fare(), or only a response_code:
 * 404 for an unknown train, 502 for stations that are not stops of the train in that order or a
 * bad age, quota or date, 211 for a class the train does not have, 210 when the train does not
 * leave FROM on that date.
 */
public class FareHandler implements HttpHandler {
    private final RailData data;

    public FareHandler(RailData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Name and value alternate after "/v2/fare/": train, NUM, source, FROM, ...
        String[] parts = exchange.getRequestURI().getPath().substring("/v2/fare/".length()).split("/");
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i + 1 < parts.length; i += 2) {
            p.put(parts[i], parts[i + 1]);
        }
        Train train = data.train(p.get("train"));
        String from = p.get("source");
        String to = p.get("dest");
        String cls = p.get("pref");
        String quota = p.get("quota");
        int age;
        LocalDate date;
        try {
            age = Integer.parseInt(p.get("age"));
            date = LocalDate.parse(p.get("date"), RunningHistoryHandler.DATE);
        } catch (NumberFormatException | DateTimeParseException | NullPointerException e) {
            age = -1;
            date = null;
        }
        int code = 200;
        if (train == null) {
            code = 404;
        } else if (from == null || to == null || train.stopIndex(from) < 0 || train.stopIndex(to) <= train.stopIndex(from)
                || age < 0 || date == null || !("GN".equals(quota) || "TQ".equals(quota) || "PT".equals(quota))) {
            code = 502;
        } else if (!train.classes.contains(cls)) {
            code = 211;
        } else if (!train.runsOn(date.minusDays(train.stop(from).day - 1).getDayOfWeek().getValue())) {
            code = 210;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("response_code", code);
        if (code == 200) {
            answer.addProperty("fare", fare(train, from, to, cls, quota, age));
        }
        RailServer.sendJson(exchange, 200, answer.toString());
    }

    /**
     * One passenger's fare from FROM to TO: the adult general fare of FareTable, with the base fare
     * raised by 30% in Tatkal (TQ) and 60% in Premium Tatkal (PT). General quota only: children
     * under 5 travel free, children under 12 pay half the base fare, passengers of 60 and over 40%
     * less.
     */
    static int fare(Train train, String from, String to, String cls, String quota, int age) {
        FareTable.Fare fare = FareTable.of(train, cls, train.stop(to).distance - train.stop(from).distance);
        double base = fare.baseFare;
        if (quota.equals("TQ")) {
            base *= 1.3;
        } else if (quota.equals("PT")) {
            base *= 1.6;
        } else if (age < 5) {
            return 0;
        } else if (age < 12) {
            base *= 0.5;
        } else if (age >= 60) {
            base *= 0.6;
        }
        return fare.total() - fare.baseFare + (int) Math.round(base);
    }
}
