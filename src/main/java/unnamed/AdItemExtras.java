package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The extras of the last loaded SDK config, for readers of the config's free-form values. */
public final class AdItemExtras {
    private static Map<String, Object> extras = Collections.emptyMap();

    private AdItemExtras() {
    }

    public static void apply(Map<String, Object> values) {
        extras = values == null ? Collections.emptyMap() : new HashMap<>(values);
    }
}
