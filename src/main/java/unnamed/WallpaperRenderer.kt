/*
 * OpenGL renderer that draws the live camera preview. When the surface is created it makes an
 * external OES texture and wraps it in a SurfaceTexture for CameraPreviewHelper. Each camera frame
 * triggers a render request. Each frame latches the newest camera image and lets TextureRenderer
 * draw it with an MVP matrix. The matrix fits the preview size into the view size, then rotates by
 * 270 degrees, and is rebuilt when either size changes. release closes the camera.
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.dalritro.pipi.wallpaper.transparent.core.util.MatrixUtils.computeFitMatrix
import com.dalritro.pipi.wallpaper.transparent.core.util.MatrixUtils.rotateMatrix
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 相当于一个主要的管理类
 * 在 glSurfaceView 初创时将 surface 交给 camera 去渲染
 */
class WallpaperRenderer(val context: Context, val glView: GLSurfaceView?) : GLSurfaceView.Renderer {
    /**
     * 边框宽高
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private var screenWidth = 0
    private var screenHeight = 0
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * 4x4 MVP matrix, rebuilt in place by updateMatrix and passed to the drawer.
     */
    private val mvpMatrix = FloatArray(16)
    private var scene: CameraPreviewHelper = CameraPreviewHelper()
    private var drawer: BaseGlRenderer? = TextureRenderer(context)//预览绘制者

    /**
     * 跟新mvp变换矩阵
     */
    private fun updateMatrix() {
        // screenWidth/screenHeight hold the camera preview size and viewWidth/viewHeight the GL
        // surface size. Both stay 0 until set, so early calls compute with zeros.
        computeFitMatrix(mvpMatrix, screenWidth, screenHeight, viewWidth, viewHeight)
        // A fixed 270-degree rotation is applied after the fit step.
        val previewAngle = 270f
        rotateMatrix(mvpMatrix, previewAngle)
        drawer!!.setMatrix(mvpMatrix)
    }

    /**
     * 创建纹理
     */
    private fun createTexture(): Int {
        val texture = IntArray(1)
        GLES20.glGenTextures(texture.size, texture, 0)
        // The external OES target is the kind of texture a SurfaceTexture fills with camera
        // frames.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0])
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        // Linear filtering with clamp-to-edge on both axes.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        return texture[0]
    }

    /**
     * 绘制的新的一帧
     */
    override fun onDrawFrame(gl: GL10?) {
        // Latches the newest camera frame into the OES texture before drawing. It must run on the
        // GL thread, which onDrawFrame is.
        surfaceTexture?.updateTexImage()
        drawer!!.render()
    }


    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        // The matrix must be rebuilt before drawing at the new size, since the fit depends on the
        // view dimensions.
        updateMatrix()
        // 窗口宽高变化，一般在横竖屏切换的时候回调。
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        //创建纹理
        val textureId = createTexture()
        //创建 surface 交由 camera 渲染
        surfaceTexture = SurfaceTexture(textureId)
        drawer!!.draw()
        // The drawer gets the same texture id that the SurfaceTexture writes into.
        drawer!!.textureId = textureId
        //打开摄像机
        scene.openCamera()

        // This call runs before the preview size is read, so it still uses a zero screen size.
        updateMatrix()
        //获取预览相机焦点尺寸
        scene.previewSizePoint?.let { point ->
            screenWidth = point.x
            screenHeight = point.y
        }
        // Rebuilt now that the preview size is known.
        updateMatrix()
        scene.setPreviewTexture(surfaceTexture)
        //当新一帧数据到达就告诉surfaceview 进行绘制
        surfaceTexture?.setOnFrameAvailableListener {
            // With no glView, no render requests are made and frames are drawn only when the view
            // redraws on its own.
            glView?.requestRender()
        }
        // The preview starts only after the texture has been attached, so the first frames already
        // have a target.
        scene.startPreview()
    }
    fun release(){
        // Only the camera is released here. The SurfaceTexture and the GL texture are not touched.
        scene.releaseCamera()
    }
}
