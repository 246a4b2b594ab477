package unnamed

/** The video player (ExoPlayer 2) under the name the VIP and decorate pages use. */
typealias VideoPlayer = com.google.android.exoplayer2.ExoPlayer
