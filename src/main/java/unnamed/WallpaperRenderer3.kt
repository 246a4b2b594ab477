/*
 * Renders a live wallpaper scene with OpenGL ES 2.0: a preview texture drawn through
 * ImageShaderProgram and passed to EffectRenderer, then a particle buffer drawn on top.
 * GLSurfaceView calls onSurfaceCreated to build the programs and textures, onSurfaceChanged to set
 * up the matrices, and onDrawFrame for each frame. setTouchPosition and clearTouch set the fields
 * that updateFrame reads to spawn particles.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import java.util.Random
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class WallpaperRenderer3(val context: Context) : GLSurfaceView.Renderer{

    private var styleId: Int=0
    private var textureId: Int=0
    private var spriteRenderer: ImageShaderProgram? = null
    private var postEffect: EffectRenderer? = null
    private val projectionMatrix =FloatArray(16)
    private val viewMatrix =FloatArray(16)
    private val modelMatrix =FloatArray(16)
    private val mvpMatrix =FloatArray(16)
    private var particleSystem: ParticleBuffer? = null
    private var particleRenderer: TextureShaderProgram2? = null
    private var particleUpdater: ColorRotationRenderer? = null
    private var spawnPoint: TouchEvents.Point2? = null
    private var startTime:Long=0
    private var random: Random? = null
    private var pointerX=0f
    private var pointerY=0f
    private var hasTouch = false

    private var surfaceWidth = 0
    private var surfaceHeight = 0

    override fun onSurfaceCreated(gl: GL10?, eglConfig: EGLConfig?) {
        GLES20.glClearColor(0f,0f,0f,0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // A source factor of ONE treats colours as premultiplied alpha, so overlapping particles
        // add up over the image.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        postEffect = EffectRenderer()
        spriteRenderer = ImageShaderProgram(context)
        loadTexture()
        particleSystem = ParticleBuffer(10000)
        particleRenderer = TextureShaderProgram2(context)
        particleUpdater = ColorRotationRenderer()
        loadStyle()
        random = Random()
        // This is the zero point for the elapsed seconds that updateFrame passes to applyUniforms.
        startTime = System.nanoTime()
    }

     fun loadStyle() {
        styleId = TextureLoader.loadTextureFromFile(WallpaperCacheManager.detailPath(ShowType.setUp))
    }

    fun loadTexture(){
        textureId=TextureLoader.loadTextureFromFile(WallpaperCacheManager.previewPath(ShowType.setUp))
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        GLES20.glViewport(0, 0, width, height)
        // 透视投影：视角 45°，近平面 1，远平面 10
        MatrixHelper.setPerspective(projectionMatrix, 45f, width.toFloat()/height.toFloat(), 1f, 10f)
        // The order matters: mvpMatrix is built from projection times model before applyViewMatrix
        // folds the view translation into projectionMatrix. As a result, the particles get no view
        // offset, while the sprite drawn with projectionMatrix does.
        updateModelMatrix()
        applyViewMatrix()
    }

    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0f, -1.5f, -5f)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    private fun applyViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0.0f, 0.0f, -2.4f)
        // A separate result array is needed because Matrix.multiplyMM gives undefined results when
        // its output overlaps an input.
        val result = FloatArray(16)
        Matrix.multiplyMM(result, 0, projectionMatrix, 0, viewMatrix, 0)
        System.arraycopy(result, 0, projectionMatrix, 0, 16)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        drawScene()
        updateFrame()
    }

    private fun drawScene(){
        spriteRenderer?.useProgram()
        spriteRenderer?.draw(projectionMatrix, textureId)
        postEffect?.render(spriteRenderer!!)
        postEffect?.finish()
    }

    private fun updateFrame(){
        // 触摸时在触摸点生成新的粒子
        if(hasTouch){
            // On each touched frame, a point is built at the pointer with a random third value in
            // [-1, 1), and it is passed to particleUpdater with the buffer.
            spawnPoint = TouchEvents.Point2(pointerX,pointerY,random!!.nextFloat() * 2f - 1f)
            particleUpdater!!.render(particleSystem!!,spawnPoint!!,startTime)
        }

        // Converts nanoseconds since creation to seconds; for example, 2,500,000,000 ns gives 2.5.
        val currentTime = (System.nanoTime() - startTime)/1000000000f
        particleRenderer!!.useProgram()
        particleRenderer!!.applyUniforms(mvpMatrix,currentTime,styleId)
        particleSystem!!.bindAttributes(particleRenderer!!)
        particleSystem!!.draw()
    }

    fun setTouchPosition(normalizedX: Float, normalizedY: Float) {
        // The method is ignored until onSurfaceChanged has stored a size, which keeps the
        // divisions below from using zero.
        if (surfaceHeight == 0 || surfaceWidth == 0) return
        hasTouch = true
        // 归一化到 [0, 1]
        val nx = normalizedX / surfaceWidth
        val ny = normalizedY / surfaceHeight
        // 映射到 OpenGL 坐标
        pointerX = nx * 2 - 1
        // The arguments are pixel positions. With width 1080, x of 540 maps to 0. A y at the top
        // maps to 4, at the middle to 1.5, and at the bottom to -1.
        pointerY = -((ny - 1) * 5) - 1
    }

    fun clearTouch() {
        // Stops spawning; particles already in the buffer are still drawn every frame.
        hasTouch = false
    }

}
