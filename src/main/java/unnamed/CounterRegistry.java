package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

// Counts the slot caches created per ad position: each new one gets the next number of its position.
public final class CounterRegistry {
    private static final CounterRegistry INSTANCE = new CounterRegistry();
    private final Map<String, AtomicInteger> counters = new ConcurrentHashMap<>();

    public static CounterRegistry getInstance() {
        return INSTANCE;
    }

    public int getCounter(String tag) {
        return counters.computeIfAbsent(String.valueOf(tag), k -> new AtomicInteger()).incrementAndGet();
    }
}
