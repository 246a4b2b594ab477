package unnamed;

/** An ad-request tracker TrackerDispatcher hands each request step to (RequestThrottler, AdEventTracker2). */
public interface TrackerListener {
    /** Before a request: a positive action code stops it (0 = go on). */
    int resolveAction(String adPosition, String scene, String adType, boolean cached, boolean thirdParty);

    /** A request was started. */
    void onDispatchStart(String adPosition, String scene, String adType);

    /** A request ended with the given event. */
    void onEvent(String adPosition, String scene, String adType, int eventType, String detail);
}
