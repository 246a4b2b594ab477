/*
 * Draws a GL scene of textured elements over a full-screen background texture and moves those
 * elements with the accelerometer. onSurfaceCreated builds the renderers, loads the background
 * texture and the element list, and looks up the accelerometer. onSurfaceChanged sets up the
 * matrices, gives the screen size and every element to the ElementManager, then starts listening
 * to the sensor. Each frame draws the background quad through projectionMatrix first, then each
 * element through mvpMatrix. Sensor readings only change element positions in the ElementManager,
 * and drawing picks them up on the next frame.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20.*
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class LandingSensorRenderer(val context: Context) : GLSurfaceView.Renderer, SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null

    private var textureId = 0
    private var sceneRenderer: SceneRenderer? = null
    private var quadRenderer: ImageShaderProgram? = null
    private var frameRenderer: EffectRenderer? = null
    private var drawer: GlBatteryRenderer? = null
    private var elementManager = ElementManager()

    private val projectionMatrix = FloatArray(16)
    private val translationMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)
    /**
     * Maps each material number, as a string, to its texture id, so a material shared by several
     * element entries is loaded from file only once.
     */
    private val materialIds = hashMapOf<String, Int>()
    private val elements = arrayListOf<TouchPointInfo>()

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        elementManager.setDensity(context.resources.displayMetrics.density)

        glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        glEnable(GL_BLEND)
        // Premultiplied-alpha blending: the source colour is added as it is, and the destination
        // is scaled by one minus the source alpha.
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)

        frameRenderer = EffectRenderer()
        quadRenderer = ImageShaderProgram(context)
        // The texture id loaded here is what updateFrameState draws on the background quad every
        // frame.
        loadTextureId()
        sceneRenderer = SceneRenderer(context)
        drawer = GlBatteryRenderer()

        // Loads textures, so it needs the GL context that is current inside this callback.
        loadElements()

        sensorManager = context.getSystemService(StringDecoder.decode("")) as SensorManager?
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        glViewport(0, 0, width, height)
        // Aspect is width over height, for example 1080x2160 gives 0.5, with near and far planes
        // at 1 and 10.
        MatrixHelper.setPerspective(projectionMatrix, 45f, width / height.toFloat(), 1f, 10f)
        // Order matters: mvpMatrix is built from the projection before applyCameraTranslation
        // changes it, so elements use the untranslated projection while the background quad uses
        // the translated one.
        setupModelMatrix()
        applyCameraTranslation()

        // Sensor updates stop while elements are laid out again for the new size, and resume after
        // the loop below.
        sensorManager?.unregisterListener(this)

        elementManager.setScreenSize(width, height)

        for (model in elements) {
            elementManager.loadElement(model)
        }

        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onDrawFrame(gl: GL10?) {
        updateFrameState()
        drawElements()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Raw readings are scaled by 3.5 and x is negated when passed on, so an x reading of
            // 2.0 reaches updatePosition as -7.0.
            val gx = event.values[0] * 3.5f
            val gy = event.values[1] * 3.5f
            for (model in elements) {
                elementManager.updatePosition(-gx, gy, model)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * 整个模型矩阵
     */
    private fun setupModelMatrix() {
        //设置一个单位矩阵
        Matrix.setIdentityM(modelMatrix, 0)
        // 在z轴的负方向移动5
        Matrix.translateM(modelMatrix, 0, 0f, -1.5f, -5f)
        // 最后设置一个模型视图投影矩阵
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    /**
     * 模拟摄像机，把投影矩阵向后平移一点
     */
    private fun applyCameraTranslation() {
        // Moves the projection 2.4 units along negative z by multiplying it on the right with a
        // translation.
        Matrix.setIdentityM(translationMatrix, 0)
        Matrix.translateM(
            translationMatrix, 0, 0f, 0f, -2.4f
        )
        // A separate result array is needed because Matrix.multiplyMM gives undefined results when
        // the output overlaps an input.
        val result = FloatArray(16)
        Matrix.multiplyMM(
            result, 0, projectionMatrix, 0, translationMatrix, 0
        )
        System.arraycopy(result, 0, projectionMatrix, 0, result.size)
    }

    /**
     * 绘制元素
     */
    private fun drawElements() {
        // ElementManager state is reset once per frame, before each element is bound in turn.
        elementManager.reset()
        sceneRenderer?.useProgram()
        for (model in elements) {
            elementManager.bindElement(model)
            drawer?.updatePosition(model)
            sceneRenderer?.drawWithTexture(mvpMatrix, model.id)
            // The not-null assertion relies on sceneRenderer having been created in
            // onSurfaceCreated before any frame is drawn.
            drawer?.bindAttributes(sceneRenderer!!)
            drawer?.draw()
        }
    }

    /**
     * 加载元素
     */
    private fun loadElements() {
        // Both collections are cleared so a new surface does not add elements on top of old ones.
        materialIds.clear()
        elements.clear()
        val list = LandingConfig.getElements2(ShowType.preview)
        for (element in list) {
            val mate = element.materialNo.toString()
            if (materialIds.containsKey(mate).not()) {
                val path = LandingConfig.resolvePath(mate)
                val id = TextureLoader.loadTextureFromFile(path)
                materialIds[mate] = id
            }
            for (i in 0 until element.count) {
                // level is the element's index across the whole list, not within its entry, so
                // entries with counts 2 and 1 give levels 0, 1 and 2.
                val level = elements.size
                val w = LandingConfig.getWidthSize(level)
                val h = LandingConfig.getLevelSize(level)
                // Cannot be null because the material was added to the map just above if it was
                // missing.
                val id = materialIds[mate]!!
                val info = TouchPointInfo(w, h, id)
                elements.add(info)
            }
        }
    }

    private fun updateFrameState() {
        quadRenderer?.useProgram()
        // The background pass uses projectionMatrix, which includes the camera translation.
        quadRenderer?.draw(projectionMatrix, textureId)

        // The not-null assertion relies on quadRenderer having been created in onSurfaceCreated.
        frameRenderer?.render(quadRenderer!!)
        frameRenderer?.draw()
    }

    /**
     * 加载纹理
     */
    private fun loadTextureId() {
        val path = LandingConfig.getPath(ShowType.preview)
        textureId = TextureLoader.loadTextureFromFile(path)
    }
}
