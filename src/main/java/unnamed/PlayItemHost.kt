package unnamed

/** A play-list adapter that plays the video of the item in view and shows the covers around it. */
interface PlayItemHost {
    val itemCache: HashMap<Int, VideoItem>
    val firstVisibleItemPosition: Int
    fun showAdjacentCovers()
    fun onVideoStarted()
    fun currentPosition(): Int = firstVisibleItemPosition
}
