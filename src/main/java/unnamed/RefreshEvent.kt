package unnamed

/** EventBus event: the chosen content changed, lists and previews refresh. */
class RefreshEvent
