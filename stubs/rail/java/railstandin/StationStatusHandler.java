package railstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The station status scraper, train/station-status, in three POSTs of JSON:
 * 1. {params: {orgStationName, orgStationCode, destStationName, destStationCode, noOfHours}} is
 *    answered with {"data": {harRequest: {method, url}, params}}, the url naming the HOME page.
 * 2. {harResponse: {content: {text}}, params, routeToken: "SCRAP_HOME_PAGE"}, the text being the
 *    page the client fetched, is answered the same way with the url of the RESULT page, built from
 *    the form action found in that text and the params.
 * 3. {harResponse, params, routeToken: "RESULT"} is answered with {"data": {message, trainDataList:
 *    [{trainNumber, trainName, trainSrc, trainDstn, platformNumber ("-" when not fixed), schArr,
 *    actArr, delayInArr, schDep, actDep, delayInDep}]}}, scraped from the RESULT page text.
 * The pages are served here too (GET). The RESULT page lists the trains expected at the station
 * within the given hours from now, on their way to the destination station when one is given:
 * expected times are the timetable plus the lateness of RunningHistoryHandler.late, "-" where the
 * train neither arrives (origin) nor departs (destination). An unknown station, a bad number of
 * hours or a page without the expected parts get {"errors": {"message"}}.
 */
public class StationStatusHandler implements HttpHandler {
    static final String PATH = "/train/station-status";
    /** Columns of the RESULT page, in the order of the trainDataList fields. */
    private static final String[] FIELDS = {"trainNumber", "trainName", "trainSrc", "trainDstn", "platformNumber",
            "schArr", "actArr", "delayInArr", "schDep", "actDep", "delayInDep"};
    private static final Pattern FORM_ACTION = Pattern.compile("<form[^>]*action=\"([^\"]+)\"");
    private static final Pattern HEADING = Pattern.compile("<h1>(.*?)</h1>");
    private static final Pattern ROW = Pattern.compile("<tr>(.*?)</tr>");
    private static final Pattern CELL = Pattern.compile("<td>(.*?)</td>");
    private final RailData data;

    public StationStatusHandler(RailData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals(PATH + "/home")) {
            page(exchange, "<html><body><form method=\"get\" action=\"" + PATH + "/result\">"
                    + "<input name=\"stn\"/><input name=\"dest\"/><input name=\"hours\"/></form></body></html>");
            return;
        }
        if (path.equals(PATH + "/result")) {
            Map<String, String> q = RailServer.query(exchange);
            page(exchange, resultPage(q.get("stn"), q.getOrDefault("dest", ""), q.get("hours")));
            return;
        }

        JsonObject request = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject params = request.getAsJsonObject("params");
        String token = request.has("routeToken") ? request.get("routeToken").getAsString() : "";
        String text = request.has("harResponse")
                ? request.getAsJsonObject("harResponse").getAsJsonObject("content").get("text").getAsString() : "";
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject inner = new JsonObject();
        String error = null;
        if (token.equals("")) {
            if (data.station(params.get("orgStationCode").getAsString()) == null) {
                error = "Unknown station " + params.get("orgStationCode").getAsString();
            } else if (hours(params.get("noOfHours").getAsString()) < 0) {
                error = "Invalid number of hours";
            } else {
                inner.add("harRequest", harRequest(host + PATH + "/home"));
                inner.add("params", params);
            }
        } else if (token.equals("SCRAP_HOME_PAGE")) {
            Matcher action = FORM_ACTION.matcher(text);
            if (!action.find()) {
                error = "Home page not understood";
            } else {
                inner.add("harRequest", harRequest(host + action.group(1)
                        + "?stn=" + URLEncoder.encode(params.get("orgStationCode").getAsString(), "UTF-8")
                        + "&dest=" + URLEncoder.encode(params.get("destStationCode").getAsString(), "UTF-8")
                        + "&hours=" + URLEncoder.encode(params.get("noOfHours").getAsString(), "UTF-8")));
                inner.add("params", params);
            }
        } else {
            Matcher heading = HEADING.matcher(text);
            if (!heading.find()) {
                error = "Result page not understood";
            } else {
                inner.addProperty("message", unescape(heading.group(1)));
                JsonArray list = new JsonArray();
                Matcher row = ROW.matcher(text);
                while (row.find()) {
                    List<String> cells = new ArrayList<>();
                    Matcher cell = CELL.matcher(row.group(1));
                    while (cell.find()) {
                        cells.add(unescape(cell.group(1)));
                    }
                    if (cells.size() == FIELDS.length) {
                        JsonObject train = new JsonObject();
                        for (int i = 0; i < FIELDS.length; i++) {
                            train.addProperty(FIELDS[i], cells.get(i));
                        }
                        list.add(train);
                    }
                }
                inner.add("trainDataList", list);
            }
        }
        if (error != null) {
            RailServer.sendErrors(exchange, error);
            return;
        }
        RailServer.sendData(exchange, inner);
    }

    /** The RESULT page: a heading with the summary and a table row per train, earliest first. */
    private String resultPage(String code, String dest, String hoursText) {
        Station station = data.station(code);
        int hours = hours(hoursText);
        if (station == null || hours < 0) {
            return "<html><body><h1>No status for station " + escape(code) + "</h1></body></html>";
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime until = now.plusHours(hours);
        List<Object[]> due = new ArrayList<>();
        for (Train train : data.trains) {
            int i = train.stopIndex(code);
            if (i < 0 || (!dest.isEmpty() && train.stopIndex(dest) <= i)) {
                continue;
            }
            Stop stop = train.stops.get(i);
            int late = RunningHistoryHandler.late(train, stop);
            // Runs that left their origin up to stop.day days ago can be at this stop now.
            for (LocalDate start = now.toLocalDate().minusDays(stop.day); !start.isAfter(until.toLocalDate()); start = start.plusDays(1)) {
                if (!train.runsOn(start.getDayOfWeek().getValue())) {
                    continue;
                }
                LocalDateTime arrive = stop.arrival == null ? null : RunningHistoryHandler.at(start, stop, stop.arrival).plusMinutes(late);
                LocalDateTime depart = stop.departure == null ? null : RunningHistoryHandler.at(start, stop, stop.departure).plusMinutes(late);
                LocalDateTime first = arrive != null ? arrive : depart;
                LocalDateTime last = depart != null ? depart : arrive;
                if (last.isBefore(now) || first.isAfter(until)) {
                    continue;
                }
                String delay = late == 0 ? "On time" : late + " min late";
                String[] cells = {train.number, train.name, train.origin().code, train.destination().code,
                        stop.platform == 0 ? "-" : String.valueOf(stop.platform),
                        stop.arrival == null ? "-" : stop.arrival, arrive == null ? "-" : arrive.format(RunningHistoryHandler.TIME),
                        arrive == null ? "-" : delay,
                        stop.departure == null ? "-" : stop.departure, depart == null ? "-" : depart.format(RunningHistoryHandler.TIME),
                        depart == null ? "-" : delay};
                due.add(new Object[]{first, cells});
            }
        }
        due.sort(Comparator.comparing(d -> (LocalDateTime) d[0]));

        StringBuilder html = new StringBuilder("<html><body><h1>");
        html.append(due.size()).append(due.size() == 1 ? " train" : " trains").append(" due at ")
                .append(escape(station.name)).append(" (").append(station.code).append(")");
        if (!dest.isEmpty()) {
            Station to = data.station(dest);
            html.append(" towards ").append(escape(to != null ? to.name + " (" + to.code + ")" : dest));
        }
        html.append(" in the next ").append(hours).append(hours == 1 ? " hour" : " hours").append("</h1><table>\n<tr>");
        for (String field : FIELDS) {
            html.append("<th>").append(field).append("</th>");
        }
        html.append("</tr>\n");
        for (Object[] d : due) {
            html.append("<tr>");
            for (String cell : (String[]) d[1]) {
                html.append("<td>").append(escape(cell)).append("</td>");
            }
            html.append("</tr>\n");
        }
        return html.append("</table></body></html>").toString();
    }

    private static JsonObject harRequest(String url) {
        JsonObject har = new JsonObject();
        har.addProperty("method", "GET");
        har.addProperty("url", url);
        return har;
    }

    /** Whole hours from the text, or -1 when it is not a number of 0 to 24. */
    private static int hours(String text) {
        try {
            int h = Integer.parseInt(text.trim());
            return h >= 0 && h <= 24 ? h : -1;
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private static void page(HttpExchange exchange, String html) throws IOException {
        RailServer.send(exchange, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
