/*
 * OpenGL renderer for a wallpaper preview. Each frame clears to transparent, draws an image
 * background layer and an edit effect, then draws a time-animated particle system on top.
 * onSurfaceCreated must run first to build the shader programs, the textures, a 10000-particle
 * buffer and the start time. onSurfaceChanged then sets the viewport and the matrices that the
 * draws read. Touch calls store a normalized position and set a flag; while the flag is set, every
 * frame emits particles at that point.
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

internal class WallpaperRenderer2(
    val context: Context,
) : GLSurfaceView.Renderer {

    private var animator: TextureShaderProgram2? = null // 动画
    private var effectRenderer: EffectRenderer? = null//编辑效果
    private var overlayRenderer: ImageShaderProgram? = null
    private var previewStyle = 0
    private var sceneStyle = 0


    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)


    // 鼠标或手指的位置（用来生成初始粒子）
    private var touchX = 0f
    private var touchY = 0f
    private var touched = false
    private var startTime: Long = 0
    private var modelRenderer: ColorRotationRenderer? = null
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    private var touchPoint: TouchEvents.Point2? = null
    private var random: Random? = null
    private var particleSystem: ParticleBuffer? = null


    /**
     * 更新投影矩阵
     */
    private fun updateViewMatrix() {
        // setPerspective resets projectionMatrix on each surface change before this runs, so the
        // view translation is folded in once instead of stacking up.
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0f, 0.0f, -2.4f) //相机朝前看 (1,0,0) 右  (0,1,0) 上   (0,0,1) 向屏幕里面看
        // multiplyMM must not write into one of its own inputs, so the product goes to a temporary
        // array and is then copied back.
        val rotationResult = FloatArray(16) // 临时存储变换后的矩阵

        // 3. 组合投影矩阵和视图矩阵，存储到 projectionMatrix 中
        Matrix.multiplyMM(rotationResult, 0, projectionMatrix, 0, viewMatrix, 0)
        // 直接使用修改后的 rotationResult 作为新的 projectionMatrix
        // 注意：这里我们直接将 rotationResult 的结果赋值给 projectionMatrix
        System.arraycopy(rotationResult, 0, projectionMatrix, 0, 16)
    }

    /**
     * 更新动画
     */
    private fun updateScene() {
        if (touched) {
            val x = touchX    // 手指或鼠标实时点击区域
            val y = touchY    // 手指或鼠标实时点击区域
            // A random depth in [-1, 1) spreads the emitted particles along z.
            val z = random!!.nextFloat() * 2f - 1f
            touchPoint = TouchEvents.Point2(x, y, z)
            modelRenderer!!.render(particleSystem!!, touchPoint!!, startTime)
        }

        // 用时间在屏幕上移动粒子
        val currentTime = (System.nanoTime() - startTime) / 1_000_000_000f
        animator!!.useProgram()
        animator!!.applyUniforms(mvpMatrix, currentTime, sceneStyle)
        particleSystem!!.bindAttributes(animator!!)
        particleSystem!!.draw()
    }

    /**
     * 更新模型的平移变换
     */
    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0f, -1.5f, -5f)
        // mvpMatrix is projection times model only. onSurfaceChanged calls this before
        // updateViewMatrix, so the view translation reaches the overlay but not the particles. The
        // model sits at z = -5, inside the near 1 to far 10 range.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    /**
     * 绘制透明仿背景
     */
    private fun drawLayers() {
        overlayRenderer?.useProgram()
        overlayRenderer?.draw(projectionMatrix, previewStyle)
        // Requires onSurfaceCreated to have run, since the overlay program is dereferenced here.
        effectRenderer?.render(overlayRenderer!!)
        effectRenderer?.draw()
    }

    override fun onDrawFrame(unused: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // The background layers are drawn first so the particles blend over them.
        drawLayers()
        updateScene()
    }

    override fun onSurfaceChanged(unused: GL10?, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        GLES20.glViewport(0, 0, width, height) // 重新设置视口
        MatrixHelper.setPerspective(
            projectionMatrix,
            45f,
            width.toFloat() / height.toFloat(),
            1f,
            10f
        )
        updateModelMatrix()
        updateViewMatrix()
    }

    override fun onSurfaceCreated(unused: GL10?, config: EGLConfig?) {
        // 开启背景透明设置
        GLES20.glClearColor(0f, 0f, 0f, 0f) // 黑色完全透明
        // With GL_ONE as the source factor, fragment colors are treated as already multiplied by
        // their alpha.
        GLES20.glEnable(GLES20.GL_BLEND) //打开颜色混合
        // 图片和3D区混合
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        // 1. 初始化编辑效果
        effectRenderer = EffectRenderer()
        // 2. 初始化仿背景
        overlayRenderer = ImageShaderProgram(context)
        initPreviewStyle()
        animator = TextureShaderProgram2(context)
        particleSystem = ParticleBuffer(10000)// 粒子总数
        // 3. 初始化子类动画
        modelRenderer = ColorRotationRenderer()
        initSceneStyle()
        random = Random()
        // Frame times are measured from here, so a recreated surface restarts the animation clock.
        startTime = System.nanoTime() // 记录起始时间（基于纳秒，精度高）
    }

    /**
     * 初始化动画图片
     */
    fun initSceneStyle() {
        val renderTarget = ShowType.preview
        val texturePath = WallpaperCacheManager.detailPath(renderTarget)
        sceneStyle = TextureLoader.loadTextureFromFile(texturePath)
    }

    /**
     * 初始化仿背景模式
     */
    fun initPreviewStyle() {
        val imagePath = WallpaperCacheManager.previewPath(ShowType.preview)
        previewStyle = TextureLoader.loadTextureFromFile(imagePath)
    }


    fun onTouch(x: Float, y: Float) {
        // Before the first onSurfaceChanged both sizes are zero, and the divisions below would
        // give infinite or NaN coordinates.
        if (surfaceWidth == 0 || surfaceHeight == 0) return // 未初始化或尺寸为0，直接返回
        touched = true

        // x maps 0..width to -1..1. y maps 0 to 4, half height to 1.5 and full height to -1, a
        // span of 5 against 2 for x.
        touchX = (x / surfaceWidth) * 2 - 1
        touchY = -((y / surfaceHeight - 1) * 5) - 1
    }

    fun onTouchUp() {
        // Only stops new emission; particles already emitted keep animating.
        touched = false
    }

}
