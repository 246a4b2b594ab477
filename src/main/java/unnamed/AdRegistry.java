package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// The network sources that are linked into the app, by source name: the source manager takes a source from here
// before it falls back to a registered AdSource (AdConfigRegistry) or to NoopAdAdapter.
public final class AdRegistry {
    private static final Map<String, AdRequest> SOURCES = new ConcurrentHashMap<>();

    private AdRegistry() { }

    public static void register(AdRequest source) {
        if (source != null && source.getSourceName() != null) SOURCES.put(source.getSourceName(), source);
    }

    public static AdRequest find(String sourceName) {
        return sourceName == null ? null : SOURCES.get(sourceName);
    }
}
