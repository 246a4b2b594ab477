/*
 * Wraps a shader program built from two raw resources and caches its uniform and attribute
 * locations for drawing a texture. The init block reads these locations from programId after the
 * superclass constructor has run. bindTexture then binds a 2D texture to unit 0 and points the
 * sampler uniform at that unit.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLES20.glBindTexture
import android.opengl.GLES20.glGetAttribLocation
import android.opengl.GLES20.glGetUniformLocation
import android.opengl.GLES20.glUniform1i

import com.lemon.nmbz.R

class TextureShaderProgram(context: Context) : ShaderProgram(context, R.raw.jg, R.raw.fc) {



    // Uniform locations
    private val matrixUniformLocation: Int
    private val samplerUniformName: String = TextCodec.decode("")
    private val samplerLocation: Int

    // Attribute locations
    val positionLocation: Int
    val texCoordLocation: Int
    val attributeName: String = TextCodec.decode("")

    init {
        // Locations are looked up with strings taken from the superclass and with decoded names; a
        // name that is not active in the linked program gives -1.
        matrixUniformLocation = glGetUniformLocation(programId, vertexSource)
        samplerLocation = glGetUniformLocation(programId, samplerUniformName)

        positionLocation = glGetAttribLocation(programId, fragmentSource)
        texCoordLocation = glGetAttribLocation(programId, attributeName)
    }


    /**
     * glUniform1i sets a uniform on the program currently in use, so call this on the GL thread
     * after this program has been made current.
     */
    fun bindTexture(textureId: Int) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // The value 0 matches the GL_TEXTURE0 unit selected above; if one changes, the other must
        // change with it.
        glUniform1i(samplerLocation, 0)
    }
}
