package unnamed

/** EventBus event: switch the main screen to the tab at position. */
class PageSelectEvent(val position: Int)
