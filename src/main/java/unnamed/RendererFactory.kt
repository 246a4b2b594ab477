/*
 * The returned listener holds one theme's GL state. onSurfaceCreated sets blending, builds the
 * shared quad and loads one texture per layer file. onDrawFrame redraws every layer with its own
 * shift, and onRelease drops the quad.
 */
package unnamed

import android.opengl.GLES20
import android.opengl.Matrix
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.lemon.nmbz.R
import java.io.File

/**
 * Builds the drawing of a 4D theme: its layer pictures (the files of rootPath/themeFile, back to front by name) are
 * drawn over each other, each one shifted with the device tilt by its depth (gyro of the render settings).
 */
object RendererFactory {

    private class LayerQuad : BaseGlRenderer() {
        override fun onDraw() {
            val context = Utils.getApp()
            initLocations(
                RawResourceReader.readRawText(context, R.raw.kk),
                RawResourceReader.readRawText(context, R.raw.fc)
            )
        }

        override fun onViewportChanged(width: Int, height: Int) {}

        override fun clearScreen() {}
    }

    fun createRenderer(render: RenderObject, theme: ThemesListObject): RenderCallbacks.Listener =
        object : RenderCallbacks.Listener {
            private var quad: LayerQuad? = null
            private val textures = ArrayList<Int>()
            private val matrix = FloatArray(16)

            override fun onSurfaceCreated() {
                GLES20.glEnable(GLES20.GL_BLEND)
                // Premultiplied-alpha blending: each layer covers what lies below it by its alpha,
                // so later layers sit in front.
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
                quad = LayerQuad().apply { draw() }
                textures.clear()
                // Sorted by name, the first file is drawn first and sits at the back. A missing
                // folder gives no layers, and a texture that fails to load (id 0) is skipped,
                // which moves the later layers down one index.
                File(theme.rootPath, theme.themeFile).listFiles()?.filter { it.isFile }?.sortedBy { it.name }?.forEach {
                    val id = TextureLoader.loadTextureFromFile(it.absolutePath)
                    if (id != 0) textures.add(id)
                }
            }

            override fun onSurfaceChanged(width: Int, height: Int) {
                GLES20.glViewport(0, 0, width, height)
            }

            override fun onDrawFrame(offsetX: Float, offsetY: Float) {
                GLES20.glClearColor(0f, 0f, 0f, 1f)
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                val drawer = quad ?: return
                val gyro = render.gyro ?: floatArrayOf(0.4f, 0.2f, 0.05f)
                textures.forEachIndexed { i, texture ->
                    val depth = gyro[(gyro.size - 1 - i).coerceIn(0, gyro.size - 1)] * 0.1f
                    Matrix.setIdentityM(matrix, 0)
                    // Each layer is enlarged by 1.1 before it is shifted, which leaves room for
                    // the tilt shift at the view's edges.
                    Matrix.scaleM(matrix, 0, 1.1f, 1.1f, 1f)
                    Matrix.translateM(matrix, 0, offsetX * depth, offsetY * depth, 0f)
                    drawer.textureId = texture
                    drawer.setMatrix(matrix)
                    drawer.render()
                }
            }

            override fun onRelease() {
                // Afterwards onDrawFrame only clears the screen until onSurfaceCreated builds a
                // new quad.
                quad = null
            }
        }
}
