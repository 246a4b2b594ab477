/*
 * Wraps a shader program built from two raw resources and looks up its uniform and attribute
 * locations once, at construction. applyUniforms then sets the matrix and alpha uniforms and binds
 * a 2D texture to unit 0 for the sampler.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.lemon.nmbz.R

class TextureShaderProgram2(context: Context) :
    ShaderProgram(context, R.raw.pk, R.raw.wy) {
    // Uniform locations
    val samplerName = StringCodec.decode("")
    val alphaName = StringCodec.decode("")
    val texCoordName = StringCodec.decode("")
    val normalName = StringCodec.decode("")
    val colorName = StringCodec.decode("")
    val extraName = StringCodec.decode("")
    /**
     * The name properties above must stay declared before these lookups, because Kotlin runs
     * property initializers in declaration order.
     */
    private val matrixLocation = GLES20.glGetUniformLocation(programId, vertexSource)
    private val alphaLocation = GLES20.glGetUniformLocation(programId, alphaName)
    private val samplerLocation = GLES20.glGetUniformLocation(programId, samplerName)

    // Attribute locations
    val positionLocation = GLES20.glGetAttribLocation(programId, fragmentSource)
    val texCoordLocation = GLES20.glGetAttribLocation(programId, texCoordName)
    val normalLocation = GLES20.glGetAttribLocation(programId, normalName)
    val colorLocation = GLES20.glGetAttribLocation(programId, colorName)
    val extraLocation = GLES20.glGetAttribLocation(programId, extraName)

    fun applyUniforms(matrix: FloatArray?, alphaValue: Float, textureId: Int) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glUniform1f(alphaLocation, alphaValue)
        // Unit 0 is made active before the bind, and the sampler uniform is set to 0 to match that
        // unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(samplerLocation, 0)
    }
}
