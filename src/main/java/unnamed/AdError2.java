package unnamed;

// The SDK's answer to a start-up request (StartupManager reads it, StateReporter logs a failed one): the result code,
// whether it succeeded, the token and extra info it hands out, and on failure the message, detail and source.
public class AdError2 {
    public int code;
    public boolean success;
    public String token;
    public String extraInfo;
    public String message;
    public String detail;
    public String source;
}
