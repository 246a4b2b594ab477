package unnamed

/** The progress shown while an ad is being fetched: shown before the request, hidden once the ad is in or failed. */
object AdLoadingHelper {
    @JvmStatic
    fun preloadAd() = AppConfigHelper.showProgressBar()

    @JvmStatic
    fun onAdClosed() = AppConfigHelper.hideProgressBar()
}
