package unnamed;

// The report of a stored ad config that could not be read back: the raw stored text, where it was stored (tag) and
// under which key.
public class ErrorInfo2 extends JsonModel {
    public String rawJson;
    public String tag;
    public String key;
}
