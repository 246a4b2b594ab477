package unnamed

/** EventBus event from the ad layer to the home screens: whether the home ad shows (true) or not. */
class HomeMessageEvent(val show: Boolean)
