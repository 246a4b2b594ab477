package unnamed

/** EventBus event: a full-screen ad was closed. */
class AdClosedEvent
