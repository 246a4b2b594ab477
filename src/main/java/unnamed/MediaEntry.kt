package unnamed

/** ExoPlayer's media item under the name the makers' players use */
typealias MediaEntry = com.google.android.exoplayer2.MediaItem
