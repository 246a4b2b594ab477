/*
 * A BasePlayer subclass. Its base constructor runs first, then the init block throws
 * IllegalStateException, so no caller ever receives an instance. Its overrides return fixed
 * values: isVisible gives false, getOffset gives 0, and isPreview forwards to isEnabled.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

/**
 * A no-op player: its constructor always throws and every callback does nothing.
 */
class NoopWallpaperEngine(context: Context?) : BasePlayer() {
    init {
        throw IllegalStateException(TextCodec.decode(""))
    }

    override fun onDestroy() {}

    override fun onOffsetsChanged(x: Float, y: Float) {}

    override fun onSurfaceCreated(holder: SurfaceHolder?) {}

    override fun onSurfaceChanged(surface: Surface?) {}

    override fun onSurfaceDestroyed() {}

    override fun onPause() {}

    override fun onRefresh() {}

    override fun onScreenOff() {}

    override fun onCommand() {}

    override fun isVisible(): Boolean = false

    override fun isPreview(): Boolean = isEnabled()

    override fun getOffset(): Long = 0
}
