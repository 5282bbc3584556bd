package railstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * GET trains/v1/search/between/FROM/TO?languageCode=en&date=yyyy-M-d (day and month may lack the
 * leading zero). Lists the trains that stop at FROM and later at TO and leave FROM on that date:
 * {"data": {"trainsBetweenStations": [{board, boardStation, deboard, deboardStation, departDate,
 * arrivalDate (yyyy-MM-dd), distance, attributes: {number, localName, type, departTime, arrivalTime
 * (HH:mm:ss), dayOfJourney, daysOfOperation ("1111101", Monday first, at the origin), bookable,
 * fareClasses}, fares: {CLASS: {baseFare, serviceCharge, railwayCharges, cateringCharges,
 * otherCharges}}}]}}. A bad date gives 400.
 */
public class TrainsBetweenHandler implements HttpHandler {
    /** Tickets can be bought this many days ahead. */
    static final int BOOKING_DAYS = 120;
    private final RailData data;

    public TrainsBetweenHandler(RailData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/trains/v1/search/between/".length()).split("/");
        LocalDate date = parseDate(RailServer.query(exchange).get("date"));
        if (parts.length != 2 || date == null) {
            RailServer.sendJson(exchange, 400, "{\"errors\":[{\"message\":\"from, to and date are required\"}]}");
            return;
        }
        String from = parts[0];
        String to = parts[1];
        JsonArray list = new JsonArray();
        for (Train train : data.trains) {
            int i = train.stopIndex(from);
            int j = train.stopIndex(to);
            if (i < 0 || j <= i) {
                continue;
            }
            Stop board = train.stops.get(i);
            Stop deboard = train.stops.get(j);
            LocalDate originDate = date.minusDays(board.day - 1);
            if (!train.runsOn(originDate.getDayOfWeek().getValue())) {
                continue;
            }
            int distance = deboard.distance - board.distance;

            JsonObject entry = new JsonObject();
            entry.addProperty("board", board.code);
            entry.addProperty("boardStation", data.station(board.code).name);
            entry.addProperty("deboard", deboard.code);
            entry.addProperty("deboardStation", data.station(deboard.code).name);
            entry.addProperty("departDate", date.format(DateTimeFormatter.ISO_LOCAL_DATE));
            entry.addProperty("arrivalDate", originDate.plusDays(deboard.day - 1).format(DateTimeFormatter.ISO_LOCAL_DATE));
            entry.addProperty("distance", distance);

            JsonObject attributes = new JsonObject();
            attributes.addProperty("number", train.number);
            attributes.addProperty("localName", train.name);
            attributes.addProperty("type", train.type);
            attributes.addProperty("departTime", board.departure + ":00");
            attributes.addProperty("arrivalTime", deboard.arrival + ":00");
            attributes.addProperty("dayOfJourney", board.day);
            attributes.addProperty("daysOfOperation", train.runDays.replace('Y', '1').replace('N', '0'));
            LocalDate today = LocalDate.now();
            attributes.addProperty("bookable", !date.isBefore(today) && !date.isAfter(today.plusDays(BOOKING_DAYS)));
            JsonArray fareClasses = new JsonArray();
            JsonObject fares = new JsonObject();
            for (String cls : train.classes) {
                fareClasses.add(cls);
                FareTable.Fare fare = FareTable.of(train, cls, distance);
                if (fare != null) {
                    JsonObject f = new JsonObject();
                    f.addProperty("baseFare", fare.baseFare);
                    f.addProperty("serviceCharge", fare.serviceCharge);
                    f.addProperty("railwayCharges", fare.railwayCharges);
                    f.addProperty("cateringCharges", fare.cateringCharges);
                    f.addProperty("otherCharges", fare.otherCharges);
                    fares.add(cls, f);
                }
            }
            attributes.add("fareClasses", fareClasses);
            entry.add("attributes", attributes);
            entry.add("fares", fares);
            list.add(entry);
        }
        JsonObject inner = new JsonObject();
        inner.add("trainsBetweenStations", list);
        RailServer.sendData(exchange, inner);
    }

    /** "2024-03-5" style: year, month and day joined by '-', without required zero padding. */
    static LocalDate parseDate(String text) {
        if (text == null) {
            return null;
        }
        String[] ymd = text.trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
