package railstandin;

/** One halt of a train: times "HH:mm" (arrival null at the origin, departure null at the destination). */
public class Stop {
    public String code;
    public String arrival;
    public String departure;
    /** Day of the journey, 1 at the origin. */
    public int day;
    /** Kilometres from the origin. */
    public int distance;
    /** Platform number, 0 when no platform is fixed. */
    public int platform;
    /** Halt in minutes (0 at origin and destination). */
    public int halt;
}
