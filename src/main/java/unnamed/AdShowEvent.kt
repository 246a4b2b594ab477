package unnamed

/** EventBus event: an ad was shown. */
class AdShowEvent
