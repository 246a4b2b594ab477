package unnamed;

import java.util.List;

// One ad platform's config as the source manager registers it: its name, its version code and id, and the
// white, black and source lists the config server sends for it.
public class AdConfig3 {
    public String name;
    public int code;
    public String platformId;
    public List<String> whiteList;
    public List<String> blackList;
    public List<String> sourceList;
}
