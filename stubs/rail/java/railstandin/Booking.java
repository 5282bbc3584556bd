package railstandin;

import java.time.LocalDate;
import java.util.List;

/** A PNR. The journey date is stored as a day offset from today, so lookups work on any day. */
public class Booking {
    public String pnr;
    public String train;
    /** Days from today to the date of journey (from the train's origin); may be negative. */
    public int dayOffset;
    public String from;
    public String to;
    public String boarding;
    public String reservationUpto;
    public String travelClass;
    public String quota;
    /** true once the chart is prepared. */
    public boolean chartPrepared;
    public List<Passenger> passengers;

    /** Date of journey. */
    public LocalDate date() {
        return LocalDate.now().plusDays(dayOffset);
    }

    /** true when this booking is on the run of the train that leaves its origin on date, in that class and quota. */
    public boolean on(String train, LocalDate date, String travelClass, String quota) {
        return this.train.equals(train) && date().equals(date) && this.travelClass.equals(travelClass) && this.quota.equals(quota);
    }
}
