package unnamed

/** EventBus event: the main screen came back to the top. */
class MainPageEvent
