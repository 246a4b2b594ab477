package unnamed;

import java.util.Map;

/**
 * One answer of the SDK's config request as ConfigManager keeps it: the result code, whether it succeeded, the
 * business key (adId) with its load type and origin, the extras it carries and the app strategy's answer.
 */
public class AdItemConfig {
    public int code;
    public boolean success;
    public String adId;
    public int type;
    public boolean fromNetwork;
    public Map<String, Object> extras;
    public Boolean strategyResult;
}
