package railstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * GET webService1.asmx/GetPNR?PNRNO=N, answered like a web service method: the JSON inside an XML
 * string element. {pnr, journeyDetails: [{trainNumber, trainName, class, from, to, boardingDate
 * (dd-MM-yyyy, the booking's date: the day the train leaves its origin)}], otherDetails: [{totalFare, chartingStatus}],
 * psgnDetails: [{number, bookingStatus, currentStatus, berth}]}. bookingStatus is the passenger's
 * status at booking followed by the quota: "CNF/coach/berth no/berth/quota" or
 * "WL|RAC/number/quota". currentStatus is worked out by currentStatus(). totalFare is the adult
 * fare of FareHandler for every passenger. An unknown PNR gets {"error": message}.
 */
public class PnrHandler implements HttpHandler {
    private final RailData data;

    public PnrHandler(RailData data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String pnr = RailServer.query(exchange).get("PNRNO");
        Booking booking = pnr == null ? null : data.booking(pnr);
        JsonObject answer = new JsonObject();
        if (booking == null) {
            answer.addProperty("error", "PNR No. " + pnr + " is invalid or flushed");
        } else {
            Train train = data.train(booking.train);
            answer.addProperty("pnr", booking.pnr);
            JsonObject journey = new JsonObject();
            journey.addProperty("trainNumber", train.number);
            journey.addProperty("trainName", train.name);
            journey.addProperty("class", booking.travelClass);
            journey.addProperty("from", booking.from);
            journey.addProperty("to", booking.to);
            journey.addProperty("boardingDate", booking.date().format(RunningHistoryHandler.DATE));
            JsonArray journeyDetails = new JsonArray();
            journeyDetails.add(journey);
            answer.add("journeyDetails", journeyDetails);

            JsonObject other = new JsonObject();
            other.addProperty("totalFare", String.valueOf(booking.passengers.size()
                    * FareHandler.fare(train, booking.from, booking.to, booking.travelClass, booking.quota, 30)));
            other.addProperty("chartingStatus", booking.chartPrepared ? "Chart Prepared" : "Chart Not Prepared");
            JsonArray otherDetails = new JsonArray();
            otherDetails.add(other);
            answer.add("otherDetails", otherDetails);

            JsonArray psgnDetails = new JsonArray();
            for (Passenger p : booking.passengers) {
                String[] parts = p.bookingStatus.split("/");
                JsonObject psgn = new JsonObject();
                psgn.addProperty("number", p.number);
                psgn.addProperty("bookingStatus", p.bookingStatus + "/" + booking.quota);
                psgn.addProperty("currentStatus", currentStatus(train, booking, p));
                psgn.addProperty("berth", parts.length == 4 ? parts[3] : "");
                psgnDetails.add(psgn);
            }
            answer.add("psgnDetails", psgnDetails);
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
                + answer.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>";
        RailServer.send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * "CNF" or "WL n": all passengers booked on the same run in the same class and quota, in the
     * order of their booking status (CNF, then RAC, then WL, each by its number), take the seats of
     * the class and quota (Train.seats) in turn; those left over wait in that order.
     */
    String currentStatus(Train train, Booking booking, Passenger passenger) {
        List<Object[]> queue = new ArrayList<>();
        for (Booking b : data.bookings) {
            if (b.on(booking.train, booking.date(), booking.travelClass, booking.quota)) {
                for (Passenger p : b.passengers) {
                    queue.add(new Object[]{p, b.pnr});
                }
            }
        }
        queue.sort(Comparator.comparingInt((Object[] e) -> rank((Passenger) e[0]))
                .thenComparing(e -> (String) e[1])
                .thenComparingInt(e -> ((Passenger) e[0]).number));
        int position = 0;
        while (queue.get(position)[0] != passenger) {
            position++;
        }
        int seats = SeatAvailabilityHandler.seats(train, booking.travelClass, booking.quota);
        return position < seats ? "CNF" : "WL " + (position - seats + 1);
    }

    /** Place of a booking status in the queue: CNF first, then RAC and WL by their numbers. */
    private static int rank(Passenger p) {
        String[] parts = p.bookingStatus.split("/");
        switch (parts[0]) {
            case "CNF":
                return 0;
            case "RAC":
                return 100000 + Integer.parseInt(parts[1]);
            default:
                return 200000 + Integer.parseInt(parts[1]);
        }
    }
}
