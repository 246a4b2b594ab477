package unnamed

/** What the in-app web page asks of the app: open the VIP page, report the app's info. */
interface WebViewCallback {
    fun onVipClick()
    fun onPrefixReport()
}
