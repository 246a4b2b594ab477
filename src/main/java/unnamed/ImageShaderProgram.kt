/*
 * GL ES 2.0 program built by the superclass from two raw resources. Its uniform and attribute
 * locations are looked up once at construction, and draw loads the matrix and binds a texture to
 * unit 0.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.lemon.nmbz.R

internal class ImageShaderProgram(context: Context) : ShaderProgram(context, R.raw.kk, R.raw.fc) {

    private val samplerName = StringDecoder.decode("")
    val texCoordName = StringDecoder.decode("")

    private val matrixLocation: Int
    private val samplerLocation: Int
    val positionLocation: Int
    val texCoordLocation: Int

    init {
        matrixLocation = GLES20.glGetUniformLocation(programId, vertexSource)
        samplerLocation = GLES20.glGetUniformLocation(programId, samplerName)
        positionLocation = GLES20.glGetAttribLocation(programId, fragmentSource)
        texCoordLocation = GLES20.glGetAttribLocation(programId, texCoordName)
    }

    /**
     * glUniform calls act on the current program, so this program must be in use first. matrix
     * needs at least 16 floats in column-major order.
     */
    fun draw(matrix: FloatArray?, textureId: Int) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(samplerLocation, 0)
    }
}
