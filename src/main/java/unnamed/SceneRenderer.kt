/*
 * Shader program built from two raw resources. It looks up its uniform and attribute locations
 * once, at construction, so it must be created on a thread with a current GL context.
 * drawWithTexture uploads the MVP matrix and binds the given texture to unit 0.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.lemon.nmbz.R

/**
 * 负责管理场景渲染管线上的图形和纹理渲染
 */
class SceneRenderer(context: Context) : ShaderProgram(context, R.raw.dy, R.raw.ey) {

    private val textureName: String = TextCodec.decode("")

    private var mvpMatrixLocation = GLES20.glGetUniformLocation(programId, vertexSource)
    private var textureLocation = GLES20.glGetUniformLocation(programId, textureName)

    private var positionLocation = GLES20.glGetAttribLocation(programId, fragmentSource)

    fun getPositionLocation(): Int {
        return positionLocation
    }

    /**
     * Issues no draw call; it only sets uniforms on the program currently in use, so the caller
     * draws afterwards.
     */
    fun drawWithTexture(mvpMatrix: FloatArray?, texture: Int) {
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        // Points the sampler at unit 0, matching the unit activated above.
        GLES20.glUniform1i(textureLocation, 0)
    }

    fun getTextureUniformName(): String {
        return textureName
    }
}
