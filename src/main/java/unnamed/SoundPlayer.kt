package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

class SoundPlayer {

    private var player: ExoPlayer? = null

    private fun createPlayer(context: Context) {
        player = ExoPlayer.Builder(context).build().apply {
            this.repeatMode = Player.REPEAT_MODE_OFF
            this.volume = 1F
        }
    }


    /**
     * 通用播放方法（支持音频和视频文件）
     * @param context 上下文
     * @param source 媒体资源位置（URL）
     * @param listener 播放状态监听器
     */
    private fun startPlayback(context: Context, source: String, listener: Player.Listener) {
        release()
        createPlayer(context)
        val exoPlayer = player ?: return
        val mediaItem = MediaItem.fromUri(source)
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.addListener(listener)
        exoPlayer.play() // 开始播放
    }



    /**
     * 播放远程URL媒体资源
     * @param context 上下文
     * @param url 媒体资源URL
     * @param listener 播放状态监听器
     */
    fun play(context: Context, url: String, listener: Player.Listener) {
        startPlayback(context, url, listener)
    }

    /**
     * 播放原始资源文件
     * @param context 上下文
     * @param resId 资源ID（如R.raw.song）
     * @param listener 播放状态监听器
     */
    fun playRawResource(context: Context, resId: Int, listener: Player.Listener) {
        val uri = TextCodec.decode("") +
                "${context.packageName}/$resId"
        startPlayback(context, uri, listener)
    }

    /**
     * 释放播放器资源
     */
    fun release() {
        player?.release()
        player = null
    }
}
