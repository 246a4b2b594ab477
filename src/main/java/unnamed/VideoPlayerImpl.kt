/*
 * Wraps one MediaPlayer and moves its lifecycle commands onto a dedicated HandlerThread. prepare,
 * start3, pause3, stop2, reset2 and release4 only post a message code, and PlayerHandler runs the
 * matching MediaPlayer call on that thread. The prepared flag kept in BasePlayer links the two
 * sides: the prepared listener sets it and queues a start, and reset and release clear it. Volume,
 * surface, display and duration calls go straight to the player on the caller's thread.
 */
package unnamed

import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import java.io.IOException

class VideoPlayerImpl : BasePlayer() {

    private val preparedListener: MediaPlayer.OnPreparedListener
    private val completionListener: MediaPlayer.OnCompletionListener
    private val errorListener: MediaPlayer.OnErrorListener

    init {
        // Runs once prepareAsync finishes. The flag must be set before code 8 is posted, because
        // the start branch does nothing unless isPrepared() is true, so a successful prepare leads
        // straight to playback.
        this.preparedListener = MediaPlayer.OnPreparedListener { mediaPlayer: MediaPlayer? ->
            setPreparedState(true)
            this@VideoPlayerImpl.handler.sendEmptyMessage(8)
        }
        this.completionListener =
            MediaPlayer.OnCompletionListener { mediaPlayer: MediaPlayer? -> this@VideoPlayerImpl.handler.sendEmptyMessage(64) }
        this.errorListener =
            MediaPlayer.OnErrorListener { mediaPlayer: MediaPlayer?, i: Int, i2: Int -> false }
    }

    private val handlerThread = HandlerThread(TextCodec.decode(""))
    private lateinit var handler: Handler
    private val mediaPlayer: MediaPlayer?

    init {
        this.mediaPlayer = MediaPlayer()
        // The thread must be started before getLooper() is read, because HandlerThread returns a
        // null looper for a thread that has not started.
        handlerThread.start()
        this.handler = PlayerHandler(handlerThread.getLooper())
        this.mediaPlayer!!.setOnPreparedListener(this.preparedListener)
        this.mediaPlayer.setOnCompletionListener(this.completionListener)
        this.mediaPlayer.setOnErrorListener(this.errorListener)
        this.mediaPlayer.setOnVideoSizeChangedListener { _: MediaPlayer?, i: Int, i2: Int ->
            if (videoSizeListener != null) {
                videoSizeListener!!.onVideoSizeChanged(i, i2)
            }
        }
    }

    override fun start3() {
        this.handler.sendEmptyMessage(8)
    }

    override fun reset2() {
        this.handler.sendEmptyMessage(128)
    }

    override fun isPrepared(): Boolean {
        return isPreparedState()
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        this.mediaPlayer!!.setVolume(leftVolume, rightVolume)
    }

    override fun pause3() {
        this.handler.sendEmptyMessage(16)
    }

    override fun release4() {
        this.handler.sendEmptyMessage(32)
    }

    override fun stop2() {
        this.handler.sendEmptyMessage(4)
    }

    override val duration: Long
        get() = if (this.mediaPlayer == null) {
            0L
        } else this.mediaPlayer.duration.toLong()

    override fun isPlaying2(): Boolean {
        // Returns false without touching the player while the prepared flag is clear. It also
        // returns false when isPlaying throws, after logging the exception.
        if (this.mediaPlayer != null && isPrepared()) {
            try {
                return this.mediaPlayer.isPlaying
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    override fun setSurface(surface: Surface?) {
        this.mediaPlayer!!.setSurface(surface)
    }

    override fun prepare() {
        // A null or empty data source posts nothing, and the prepared flag keeps its current
        // value.
        if (TextUtils.isEmpty(dataSource)) {
            return
        }
        this.handler.sendEmptyMessage(2)
    }

    override fun setDisplay(surfaceHolder: SurfaceHolder?) {
        this.mediaPlayer!!.setDisplay(surfaceHolder)
    }

    inner class PlayerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Stops the player if it is playing, then resets it to idle, which lets a new
                // source be set on a player that already had one, and prepares asynchronously.
                // Only IOException is caught here.
                2 -> {
                    if (mediaPlayer != null) {
                        try {
                            if (isPlaying2()) {
                                mediaPlayer.stop()
                            }
                            mediaPlayer.reset()
                            mediaPlayer.setDataSource(dataSource)
                            mediaPlayer.prepareAsync()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                4 -> {
                    if (mediaPlayer != null && mediaPlayer.isPlaying) {
                        mediaPlayer.stop()
                    }
                }

                8 -> {
                    if (mediaPlayer != null && isPrepared()) {
                        mediaPlayer.start()
                    }
                }

                16 -> {
                    if (mediaPlayer != null && mediaPlayer.isPlaying) {
                        mediaPlayer.pause()
                    }
                }

                // Clearing the flag here means later start requests and isPlaying2 no longer reach
                // the player.
                32 -> {
                    if (mediaPlayer != null) {
                        mediaPlayer.release()
                        setPreparedState(false)
                    }
                }

                64 -> {
                    if (mediaPlayer != null) {
                        try {
                            mediaPlayer.seekTo(0)
                            mediaPlayer.start()
                        } catch (e2: IllegalStateException) {
                            e2.printStackTrace()
                        }
                    }
                }

                // The flag is cleared even when stop or reset throws, so a new prepare is needed
                // before start has any effect.
                128 -> {
                    if (mediaPlayer != null) {
                        try {
                            if (isPlaying2()) {
                                mediaPlayer.stop()
                            }
                            mediaPlayer.reset()
                        } catch (e3: Exception) {
                            e3.printStackTrace()
                        }
                        setPreparedState(false)
                    }
                }
            }
        }
    }

    companion object {
        private val TAG: String = VideoPlayerImpl::class.java.getSimpleName()
        private val MSG_PREPARE = 2
        private val MSG_STOP = 4
        private val MSG_START = 8
        private val MSG_PAUSE = 16
        private val MSG_RELEASE = 32
        private val MSG_RESTART = 64
        private val MSG_RESET = 128
    }
}
