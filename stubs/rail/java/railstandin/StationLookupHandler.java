package railstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET action/content/trainstation?searchFor=trainstations&anchor=false&value=TEXT
 * Answers a JSON array of {"e": "Name (CODE)", "c": "CODE"}: stations whose code starts with the text,
 * then those whose name or city contains it. A value already in the "Name (CODE)" form (as the app's
 * field holds after a suggestion is picked) finds that code.
 */
public class StationLookupHandler implements HttpHandler {
    private static final Pattern CODE_IN_BRACKETS = Pattern.compile("\\(([A-Za-z]+)\\)");
    private final RailData data;

    public StationLookupHandler(RailData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String value = RailServer.query(exchange).getOrDefault("value", "").trim();
        List<Station> found = new ArrayList<>();
        Matcher bracket = CODE_IN_BRACKETS.matcher(value);
        if (bracket.find()) {
            Station s = data.station(bracket.group(1));
            if (s != null) {
                found.add(s);
            }
        } else if (!value.isEmpty()) {
            String v = value.toLowerCase(Locale.ROOT);
            for (Station s : data.stations) {
                if (s.code.toLowerCase(Locale.ROOT).startsWith(v)) {
                    found.add(s);
                }
            }
            for (Station s : data.stations) {
                if (!found.contains(s) && (s.name.toLowerCase(Locale.ROOT).contains(v)
                        || s.city.toLowerCase(Locale.ROOT).contains(v))) {
                    found.add(s);
                }
            }
        }
        JsonArray answer = new JsonArray();
        for (Station s : found) {
            JsonObject entry = new JsonObject();
            entry.addProperty("e", s.name + " (" + s.code + ")");
            entry.addProperty("c", s.code);
            answer.add(entry);
        }
        RailServer.sendJson(exchange, 200, answer.toString());
    }
}
