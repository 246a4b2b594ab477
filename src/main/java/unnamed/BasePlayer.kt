/*
 * Base class for video players, with shared state: the data source, a size listener, a prepared
 * flag written only by subclasses through setPreparedState, and an enabled flag that starts true.
 * Every control and engine event does nothing here. The numbered variants (start3, pause3, stop2,
 * release4, isPlaying2) forward to their plain forms, so a subclass that overrides only the plain
 * method changes both.
 */
package unnamed

import android.view.Surface
import android.view.SurfaceHolder

/**
 * A video player behind the wallpaper engines: the source to play, its prepared state and size listener, and the
 * controls, each doing nothing until a player overrides it.
 */
abstract class BasePlayer {
    fun interface VideoSizeListener {
        fun onVideoSizeChanged(width: Int, height: Int)
    }

    var dataSource: String? = null
    var videoSizeListener: VideoSizeListener? = null
    /**
     * Only setPreparedState writes this flag; isPreparedState, isReady and isPrepared read it, and
     * isAvailable follows isReady.
     */
    private var prepared = false
    private var enabled = true

    protected fun setPreparedState(prepared: Boolean) {
        this.prepared = prepared
    }

    fun isPreparedState(): Boolean = prepared
    fun isReady(): Boolean = prepared
    fun isEnabled(): Boolean = enabled
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    open val duration: Long get() = 0L
    open fun prepare() {}
    open fun start() {}
    open fun start3() = start()
    open fun pause() {}
    open fun pause3() = pause()
    open fun resume() {}
    open fun stop() {}
    open fun stop2() = stop()
    open fun reset2() {}
    open fun release() {}
    open fun release4() = release()
    /**
     * Open, unlike isReady, so a subclass may answer differently from the flag.
     */
    open fun isPrepared(): Boolean = prepared
    open fun isPlaying(): Boolean = false
    open fun isPlaying2(): Boolean = isPlaying()
    open fun isAvailable(): Boolean = isReady()
    open fun getCurrentPosition(): Long = 0L
    open fun setVolume(left: Float, right: Float) {}
    open fun setSurface(surface: Surface?) {}
    open fun setDisplay(holder: SurfaceHolder?) {}

    // the wallpaper engine's events
    open fun onSurfaceCreated(holder: SurfaceHolder?) {}
    open fun onSurfaceChanged(surface: Surface?) {}
    open fun onSurfaceDestroyed() {}
    open fun onOffsetsChanged(x: Float, y: Float) {}
    open fun onPause() {}
    open fun onRefresh() {}
    open fun onScreenOff() {}
    open fun onCommand() {}
    open fun onDestroy() {}
    open fun isVisible(): Boolean = false
    open fun isPreview(): Boolean = false
    open fun getOffset(): Long = 0L
}
