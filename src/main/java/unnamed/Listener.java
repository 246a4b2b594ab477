package unnamed;

/**
 * Hears one kind of event (e.g. the high-eCPM positions' scored ads, HighEcpmPositionManager / ListenerRegistry2).
 */
public interface Listener<T> {
    void onEvent(T event);
}
