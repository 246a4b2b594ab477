package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.view.View
import android.view.ViewGroup
import com.lemon.nmbz.R
import unnamed.BaseGlRenderer
import unnamed.RawResourceReader
import unnamed.TextureLoader
import unnamed.TouchWallpaperManager
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws a touch wallpaper: its background picture, and over it the cover picture, which follows the finger while
 * the screen is touched and eases back when it is let go. PREVIEW draws the bean being previewed, DESKTOP_WALLPAPER
 * the one that is set.
 */
class TouchWallpaperRenderer(private val context: Context, private val type: Type) : GLSurfaceView.Renderer {

    enum class Type {
        PREVIEW,
        DESKTOP_WALLPAPER
    }

    private class ImageQuad(private val context: Context) : BaseGlRenderer() {
        override fun onDraw() {
            initLocations(
                RawResourceReader.readRawText(context, R.raw.kk),
                RawResourceReader.readRawText(context, R.raw.fc)
            )
        }

        override fun onViewportChanged(width: Int, height: Int) {}

        override fun clearScreen() {}
    }

    private var quad: ImageQuad? = null
    private var bgTexture = 0
    private var coverTexture = 0
    private var width = 0
    private var height = 0

    @Volatile
    private var targetX = 0f
    @Volatile
    private var targetY = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    private val coverMatrix = FloatArray(16)

    @Volatile
    private var ready = false

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        quad = ImageQuad(context).apply { draw() }
        val bean = TouchWallpaperManager.getBean(type) ?: return
        bgTexture = TextureLoader.loadTextureFromFile(TouchWallpaperManager.buildPreviewCachePath(bean.id))
        coverTexture = TextureLoader.loadTextureFromFile(TouchWallpaperManager.buildDesktopCachePath(bean.id))
        ready = bgTexture != 0 && coverTexture != 0
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width
        this.height = height
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        val drawer = quad ?: return
        offsetX += (targetX - offsetX) * 0.2f
        offsetY += (targetY - offsetY) * 0.2f
        drawImage(drawer, bgTexture, drawer.originalMatrix)
        Matrix.setIdentityM(coverMatrix, 0)
        Matrix.translateM(coverMatrix, 0, offsetX, offsetY, 0f)
        drawImage(drawer, coverTexture, coverMatrix)
    }

    private fun drawImage(drawer: ImageQuad, texture: Int, matrix: FloatArray) {
        if (texture == 0) return
        drawer.textureId = texture
        drawer.setMatrix(matrix)
        drawer.render()
    }

    /** The cover follows the finger, at most a tenth of the screen. */
    fun onTouch(x: Float, y: Float) {
        if (width == 0 || height == 0) return
        targetX = (x / width * 2f - 1f) * 0.1f
        targetY = -(y / height * 2f - 1f) * 0.1f
    }

    fun onTouchDown(x: Float, y: Float) = onTouch(x, y)

    fun onTouchUp() {
        targetX = 0f
        targetY = 0f
    }

    /** Lets the cover go back to rest, as when the finger is lifted. */
    fun applyCurrent() = onTouchUp()

    fun reset() {
        onTouchUp()
        offsetX = 0f
        offsetY = 0f
    }

    /** Both pictures are loaded and drawn. */
    fun isReady(): Boolean = ready

    fun showGuide(container: ViewGroup) {
        container.visibility = View.VISIBLE
    }

    fun release() {
        ready = false
        quad = null
    }
}
