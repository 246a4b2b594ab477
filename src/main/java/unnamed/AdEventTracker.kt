package unnamed

/**
 * The app's popups on screen: full-screen and interstitial ads wait while one is showing (PopupStatus). The popup
 * bases call trackDismiss when a popup shows (the ads are held back) and trackShow when it goes (ads may show again).
 */
object AdEventTracker {
    private val showing = LinkedHashSet<Any>()

    @JvmStatic
    fun trackDismiss(popup: Any) {
        showing.add(popup)
    }

    @JvmStatic
    fun trackShow(popup: Any) {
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
