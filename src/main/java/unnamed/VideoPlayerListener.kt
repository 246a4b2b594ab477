package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/** Logs the errors of a VIP page's background video. */
class VideoPlayerListener : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        Tag.log("VIP page video error: " + error.message)
    }
}
