package unnamed;

/** Told when the statistics cache starts sending: 2 (enough cached) or 3 (sent at once). */
public interface StatListener {
    void onStateChanged(int state);
}
