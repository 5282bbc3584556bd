package railstandin;

import java.util.List;
import java.util.Map;

/** A train with its timetable. */
public class Train {
    public String number;
    public String name;
    /** e.g. "Rajdhani", "Shatabdi", "Superfast", "Mail/Express", "Duronto". */
    public String type;
    /** Seven 'Y'/'N' characters, Monday first. */
    public String runDays;
    /** Class codes: "SL","3A","2A","1A","CC","EC","2S". */
    public List<String> classes;
    public boolean pantry;
    public boolean catering;
    public List<Stop> stops;
    /** Minutes late at the destination; the lateness grows with the distance run (running status). */
    public int delayMinutes;
    /** Seats of each run per class code and quota code ("GN", "TQ", "PT"), for seat availability and PNR status. */
    public Map<String, Map<String, Integer>> seats;

    public Stop origin() {
        return stops.get(0);
    }

    public Stop destination() {
        return stops.get(stops.size() - 1);
    }

    /** The stop at this station code, or null. */
    public Stop stop(String code) {
        for (Stop s : stops) {
            if (s.code.equalsIgnoreCase(code)) {
                return s;
            }
        }
        return null;
    }

    /** Index of the stop at this station code, or -1. */
    public int stopIndex(String code) {
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).code.equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the train leaves its origin on this day of the week (1 = Monday ... 7 = Sunday). */
    public boolean runsOn(int isoDayOfWeek) {
        return runDays.charAt(isoDayOfWeek - 1) == 'Y';
    }
}
