package unnamed

/** Asked to play the ad a dialog offers. */
fun interface PlayAdCallback {
    fun onPlayAd()
}
