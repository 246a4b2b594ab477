package unnamed

/** Whether one of the app's popups is on screen: full-screen and interstitial ads wait while it is. */
object PopupStatus {
    @JvmStatic
    val isPopupShowing: Boolean
        get() = AdEventTracker.isShowing()
}
