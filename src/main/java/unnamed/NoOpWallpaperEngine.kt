/*
 * Implements each overridden BasePlayer method as an empty body, with isPlaying false and position
 * zero. Its init block throws IllegalStateException, so constructing it fails before any override
 * can run.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

class NoOpWallpaperEngine(context: Context?) : BasePlayer() {
    init {
        throw IllegalStateException(TextCodec.decode(""))
    }

    override fun start() {}

    override fun pause() {}

    override fun stop() {}

    override fun resume() {}

    override fun setDisplay(holder: SurfaceHolder?) {}

    override fun setSurface(surface: Surface?) {}

    override fun release() {}

    override fun setVolume(x: Float, y: Float) {}


    override fun prepare() {}

    override fun isPlaying(): Boolean {
        return false
    }

    override fun getCurrentPosition(): Long {
        return 0L
    }



    /**
     * Delegates to the inherited isReady rather than returning a fixed value.
     */
    override fun isAvailable(): Boolean {
        return isReady()
    }
}
