package railstandin;

/** A passenger of a booking: status at booking time and now, e.g. "CNF/B2/34/LB", "WL/12", "RAC/5". */
public class Passenger {
    public int number;
    public String bookingStatus;
    public String currentStatus;
}
