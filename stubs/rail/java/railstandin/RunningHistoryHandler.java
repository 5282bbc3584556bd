package railstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * GET api/v3/trains/running/history?trainNumber=N&date=ddMMyy, the date the run leaves the origin.
 * {"data": {trainNumber, trainName, startDate, curStn, stations: [{stnCode, stnName, schArrTime,
 * schDepTime ("HH:mm", "00:00" for the arrival at the origin and the departure at the destination),
 * distance, pfNo, haltMins, stoppingStn, actArr, actDep, actArrDate, actDepDate (dd-MM-yyyy),
 * delayArr, delayDep (minutes), arr, dep}]}}. Actual times are the timetable plus the train's
 * lateness (see late); arr and dep tell whether that moment has passed on the server's clock, and
 * curStn is the last station reached (the origin before the start). An unknown train, a bad date or
 * a day the train does not leave its origin get {"errors": {"message"}} without data, which the
 * screen counts as no status for that day.
 */
public class RunningHistoryHandler implements HttpHandler {
    private static final DateTimeFormatter QUERY_DATE = DateTimeFormatter.ofPattern("ddMMyy");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private final RailData data;

    public RunningHistoryHandler(RailData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String number = RailServer.query(exchange).get("trainNumber");
        String dateText = RailServer.query(exchange).get("date");
        Train train = data.train(number);
        LocalDate start;
        try {
            start = LocalDate.parse(dateText, QUERY_DATE);
        } catch (DateTimeParseException | NullPointerException e) {
            start = null;
        }
        String error = null;
        if (train == null) {
            error = "Train " + number + " not found";
        } else if (start == null) {
            error = "Invalid date " + dateText;
        } else if (!train.runsOn(start.getDayOfWeek().getValue())) {
            error = "Train " + number + " does not start on " + start.format(DATE);
        }
        if (error != null) {
            RailServer.sendErrors(exchange, error);
            return;
        }

        LocalDateTime now = LocalDateTime.now();
        String current = train.origin().code;
        JsonArray stations = new JsonArray();
        for (Stop stop : train.stops) {
            int late = late(train, stop);
            LocalDateTime actArr = stop.arrival == null ? null : at(start, stop, stop.arrival).plusMinutes(late);
            LocalDateTime actDep = stop.departure == null ? null : at(start, stop, stop.departure).plusMinutes(late);
            // The origin counts as reached when the train leaves it, the destination as left when it
            // gets there.
            boolean arr = !now.isBefore(actArr != null ? actArr : actDep);
            boolean dep = !now.isBefore(actDep != null ? actDep : actArr);
            if (arr) {
                current = stop.code;
            }
            JsonObject s = new JsonObject();
            s.addProperty("stnCode", stop.code);
            s.addProperty("stnName", data.station(stop.code).name);
            s.addProperty("schArrTime", stop.arrival != null ? stop.arrival : "00:00");
            s.addProperty("schDepTime", stop.departure != null ? stop.departure : "00:00");
            s.addProperty("distance", stop.distance);
            s.addProperty("pfNo", stop.platform);
            s.addProperty("haltMins", stop.halt);
            s.addProperty("stoppingStn", true);
            s.addProperty("actArr", actArr != null ? actArr.format(TIME) : "00:00");
            s.addProperty("actDep", actDep != null ? actDep.format(TIME) : "00:00");
            s.addProperty("actArrDate", (actArr != null ? actArr : actDep).format(DATE));
            s.addProperty("actDepDate", (actDep != null ? actDep : actArr).format(DATE));
            s.addProperty("delayArr", stop.arrival != null ? late : 0);
            s.addProperty("delayDep", stop.departure != null ? late : 0);
            s.addProperty("arr", arr);
            s.addProperty("dep", dep);
            stations.add(s);
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("trainNumber", train.number);
        inner.addProperty("trainName", train.name);
        inner.addProperty("startDate", start.format(DATE));
        inner.addProperty("curStn", current);
        inner.add("stations", stations);
        RailServer.sendData(exchange, inner);
    }

    /**
     * Minutes the train runs late at a stop: none at the origin, growing with the distance run to
     * Train.delayMinutes at the destination.
     */
    static int late(Train train, Stop stop) {
        return train.delayMinutes * stop.distance / train.destination().distance;
    }

    /** The timetable moment "HH:mm" of a stop for the run that leaves the origin on start. */
    static LocalDateTime at(LocalDate start, Stop stop, String hhmm) {
        return start.plusDays(stop.day - 1).atTime(LocalTime.parse(hhmm, TIME));
    }
}
