package unnamed;

/** A logger bound to one tag (AppLogger.forTag). */
public class TagLogger {
    private final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }
}
