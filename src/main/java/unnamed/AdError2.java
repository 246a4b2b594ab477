package unnamed;

import java.util.List;
import java.util.Map;

// The SDK's answer to a start-up request (StartupManager reads it, StateReporter logs a failed one, ConfigManager loads
// and stores it): the result code, whether it succeeded, the token and extra info it hands out, on failure the
// message, detail and source; the config it carries (id, type, whether it came from the network, extras, the switch,
// the allowed ad types) and the strategy answer.
public class AdError2 {
    public int code;
    public boolean success;
    public String token;
    public String extraInfo;
    public String message;
    public String detail;
    public String source;
    public String adId;
    public int type;
    public boolean fromNetwork;
    public Map<String, Object> extras;
    public SwitchConfig switchConfig;
    public Boolean strategyResult;
    public List<String> allowedTypes;

    public static class SwitchConfig {
        public boolean enabled;
    }
}
