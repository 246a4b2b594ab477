package unnamed;

import java.util.List;
import java.util.Map;

/**
 * One item of the SDK's config (JsonConfigParser fills it, ConfigManager keeps it): its name, visibility, place,
 * weight, switch, autoplay, extra text, whether it is required, tags and expiry; as the config request's answer
 * also the result code, whether it succeeded, the business key (adId) with its load type and origin, the extras it
 * carries and the app strategy's answer.
 */
public class AdItemConfig {
    public String name;
    public boolean visible;
    public int position;
    public int weight;
    public SwitchConfig switchConfig;
    public boolean autoPlay;
    public String extra;
    public boolean required;
    public List<String> tags;
    public long expireTime;
    public int code;
    public boolean success;
    public String adId;
    public int type;
    public boolean fromNetwork;
    public Map<String, Object> extras;
    public Boolean strategyResult;
}
