package unnamed;

import java.util.List;

/**
 * Which ad position keys each kind of position may not load (the server's position filter config, kept by
 * AdConfigCache): one filter a position type, with its block list.
 */
public class PositionFilterConfig {
    public List<Filter> filters;

    public static class Filter {
        public int adPositionType;
        public List<String> blockList;
    }
}
