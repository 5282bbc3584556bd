package railstandin;

/** A news post. */
public class Post {
    public int id;
    /** Category slug, e.g. "train-stories". */
    public String category;
    public String slug;
    public String title;
    public String excerpt;
    public String content;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String date;
    /** File name of a PNG in the data directory, served under RailServer's picture path. */
    public String thumbnail;
}
