package unnamed;

import java.util.List;

// The SDK's answer to a start-up request (StartupManager reads it, StateReporter logs a failed one, ConfigManager loads
// and stores it): a config item (AdItemConfig: result code, success, id, type, origin, extras, switch, strategy answer)
// with the token and extra info it hands out, on failure the message, detail and source, the allowed ad types, and the
// detail fields JsonConfigParser.parseDetail reads (action, title, close button, retry, app to open, keywords...).
public class AdError2 extends AdItemConfig {
    public String token;
    public String extraInfo;
    public String message;
    public String detail;
    public String source;
    public List<String> allowedTypes;
    public boolean skipOnError;
    public String actionLabel;
    public String actionUrl;
    public String title;
    public boolean showCloseButton;
    public boolean repeatable;
    public long retryDelay;
    public boolean clickable;
    public String packageName;
    public String iconUrl;
    public List<String> keywords;
    public String category;
    public String description;
}
