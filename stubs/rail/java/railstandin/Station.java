package railstandin;

/** A station of the stand-in's network. */
public class Station {
    public String code;
    public String name;
    public String city;
    public String state;
    public double lat;
    public double lng;
}
