package unnamed

/** Holds back the ads that would show when the user comes back from a system settings page. */
typealias AdSuppressor = ActivityLifecycleTracker2
