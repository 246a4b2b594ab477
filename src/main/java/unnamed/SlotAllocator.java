package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

// Hands out the slot numbers that loaders of one source share when they are bound together (LoaderBinder).
public final class SlotAllocator {
    private static final AtomicInteger NEXT = new AtomicInteger();

    private SlotAllocator() { }

    public static int nextSlot() {
        return NEXT.incrementAndGet();
    }
}
