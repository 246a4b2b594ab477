package unnamed

import android.content.Context
import android.opengl.GLSurfaceView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/** Runs a 4D drawing listener on a GL surface, feeding it the tilt of the device. */
class PreviewRenderer(private val context: Context, private val listener: RenderCallbacks.Listener) : GLSurfaceView.Renderer {

    /** Told when the surface is ready, so frames can be requested. */
    interface Callback {
        fun startRendering()
    }

    private var callback: Callback? = null
    private var sensorListener: MySensorEventListener? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setSensorListener(sensorListener: MySensorEventListener?) {
        this.sensorListener = sensorListener
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        listener.onSurfaceCreated()
        callback?.startRendering()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        listener.onSurfaceChanged(width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        listener.onDrawFrame(sensorListener?.offsetX ?: 0f, sensorListener?.offsetY ?: 0f)
    }

    fun release() {
        sensorListener?.unregister()
        listener.onRelease()
    }
}
