package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// The ad network plugins (AdSource) that announce themselves; the source manager registers each by its name and
// starts it on first use (PendingAdLoader).
public final class AdConfigRegistry {
    private static final List<AdSource> ITEMS = new CopyOnWriteArrayList<>();

    private AdConfigRegistry() { }

    public static void register(AdSource source) {
        if (source != null) ITEMS.add(source);
    }

    public static List<AdSource> getAllItems() {
        return new ArrayList<>(ITEMS);
    }

    public static AdSource findItemById(String name) {
        for (AdSource item : ITEMS) {
            if (item.getName() != null && item.getName().equalsIgnoreCase(name)) return item;
        }
        return null;
    }
}
