/*
 * Plays a single sound resource through an ExoPlayer that is built fresh for each request.
 * playSound releases any earlier player, builds a new one with repeat off and full volume, then
 * sets the media item, prepares and plays. release frees the player and clears the field, so the
 * next call starts with none.
 */
package unnamed

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import android.content.Context
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

/**
 * Exo 播放器类，内部持有音频播放的 Player，外部通过调用本类相关功能来获取音频播放和相关状态。
 */
class WoodenFishPlayer {

    /**
     * Exo 播放器
     */
    private var player: ExoPlayer? = null

    /**
     * 创建一个播放器实例
     */
    private fun createPlayer(context: Context) {
        player = ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            setVolume(1f)
        }
    }

    /**
     * 播放器销毁
     */
    fun release() {
        player?.release()
        player = null
    }

    /**
     * 播放一个音频
     */
    fun playSound(context: Context, sound: WoodenFishSound) {
        // Releasing first makes a new request cut off any sound still playing instead of
        // overlapping it.
        release()
        createPlayer(context)
        player?.run {
            // The URI ends with the package name and the sound's resource id, joined by a slash.
            setMediaItem(MediaItem.fromUri(TextCodec.decode("") + context.packageName + "/" + sound.resId))
            prepare()
            play()
        }
    }
}
