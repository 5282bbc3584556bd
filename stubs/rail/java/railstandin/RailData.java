package railstandin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The stand-in's data, loaded from the classpath folder rail/. */
public class RailData {
    public final List<Station> stations;
    public final List<Train> trains;
    public final List<Booking> bookings;
    public final List<Post> posts;

    public RailData() {
        stations = load("stations.json", new TypeToken<List<Station>>() { }.getType());
        trains = load("trains.json", new TypeToken<List<Train>>() { }.getType());
        bookings = load("bookings.json", new TypeToken<List<Booking>>() { }.getType());
        posts = load("news.json", new TypeToken<List<Post>>() { }.getType());
    }

    public Station station(String code) {
        for (Station s : stations) {
            if (s.code.equalsIgnoreCase(code)) {
                return s;
            }
        }
        return null;
    }

    public Train train(String number) {
        for (Train t : trains) {
            if (t.number.equals(number)) {
                return t;
            }
        }
        return null;
    }

    public Booking booking(String pnr) {
        for (Booking b : bookings) {
            if (b.pnr.equals(pnr)) {
                return b;
            }
        }
        return null;
    }

    /** Opens a file of the data directory (classpath rail/NAME), or null. */
    public static InputStream open(String name) {
        return RailData.class.getClassLoader().getResourceAsStream("rail/" + name);
    }

    private static <T> T load(String name, Type type) {
        try (InputStream in = open(name)) {
            if (in == null) {
                throw new IllegalStateException("rail/" + name + " not on the classpath");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, type);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
