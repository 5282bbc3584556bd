package railstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;

/**
 * POST trains/v1/booking/availability with the JSON body {travelDate (yyyy-MM-dd, at srcCode),
 * trainCode, srcCode, destCode, reservationClass, quota}. Answers {"data": {"availabilityClassList":
 * [{"availabilities": [{date (dd-MM-yyyy), status}]}]}} for the next DAYS dates from travelDate on
 * which the train leaves srcCode. The status is "AVAILABLE-n" while the seats of the class and quota
 * (Train.seats) outnumber the passengers booked on that run, else the waiting list number the next
 * booking would get, e.g. "GNWL3". An unknown train, stations that are not stops of the train in
 * that order, a class the train does not have or a bad date get {"errors": {"message"}}.
 */
public class SeatAvailabilityHandler implements HttpHandler {
    /** Dates listed per answer. */
    private static final int DAYS = 6;
    private final RailData data;

    public SeatAvailabilityHandler(RailData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject request = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String number = text(request, "trainCode");
        String from = text(request, "srcCode");
        String to = text(request, "destCode");
        String cls = text(request, "reservationClass");
        String quota = text(request, "quota");
        Train train = data.train(number);
        LocalDate date;
        try {
            date = LocalDate.parse(text(request, "travelDate"));
        } catch (DateTimeParseException e) {
            date = null;
        }
        String error = null;
        if (train == null) {
            error = "Train " + number + " not found";
        } else if (train.stopIndex(from) < 0 || train.stopIndex(to) <= train.stopIndex(from)) {
            error = "Train " + number + " does not run from " + from + " to " + to;
        } else if (!train.classes.contains(cls)) {
            error = "Class " + cls + " is not available in train " + number;
        } else if (date == null) {
            error = "Invalid travel date";
        }
        if (error != null) {
            RailServer.sendErrors(exchange, error);
            return;
        }

        Stop board = train.stop(from);
        int seats = seats(train, cls, quota);
        JsonArray availabilities = new JsonArray();
        // Looks a month ahead at most, for trains that run on few days of the week.
        for (int i = 0; i < 31 && availabilities.size() < DAYS; i++) {
            LocalDate day = date.plusDays(i);
            LocalDate start = day.minusDays(board.day - 1);
            if (!train.runsOn(start.getDayOfWeek().getValue())) {
                continue;
            }
            int booked = booked(train, start, cls, quota);
            JsonObject a = new JsonObject();
            a.addProperty("date", day.format(RunningHistoryHandler.DATE));
            a.addProperty("status", booked < seats ? "AVAILABLE-" + (seats - booked) : quota + "WL" + (booked - seats + 1));
            availabilities.add(a);
        }
        JsonObject classEntry = new JsonObject();
        classEntry.add("availabilities", availabilities);
        JsonArray classList = new JsonArray();
        classList.add(classEntry);
        JsonObject inner = new JsonObject();
        inner.add("availabilityClassList", classList);
        RailServer.sendData(exchange, inner);
    }

    /** Seats of a class in a quota on one run of the train; 0 when the data gives none. */
    static int seats(Train train, String cls, String quota) {
        Map<String, Integer> quotas = train.seats == null ? null : train.seats.get(cls);
        Integer n = quotas == null ? null : quotas.get(quota);
        return n == null ? 0 : n;
    }

    /** Passengers booked in a class and quota on the run of the train that leaves its origin on start. */
    int booked(Train train, LocalDate start, String cls, String quota) {
        int n = 0;
        for (Booking b : data.bookings) {
            if (b.on(train.number, start, cls, quota)) {
                n += b.passengers.size();
            }
        }
        return n;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
