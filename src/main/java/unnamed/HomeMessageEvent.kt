package unnamed

/** EventBus message to the home pages: whether ads are switched on (AdManager posts it after the ad switch loads). */
data class HomeMessageEvent(val adEnabled: Boolean)
