package unnamed

/** The app's popups on screen: full-screen and interstitial ads wait while one is showing (PopupStatus). */
object AdEventTracker {
    private val showing = LinkedHashSet<Any>()

    @JvmStatic
    fun trackShow(popup: Any) {
        showing.add(popup)
    }

    @JvmStatic
    fun trackDismiss(popup: Any) {
        showing.remove(popup)
    }

    /** A full-screen ad closed over the popups: none of them is showing any more. */
    @JvmStatic
    fun trackClosed() {
        showing.clear()
    }

    @JvmStatic
    fun clear() {
        showing.clear()
    }

    @JvmStatic
    fun isShowing(): Boolean = showing.isNotEmpty()
}
