/*
 * Compiles and links a GL program from the raw text resources for the vertex and fragment shaders,
 * and useProgram makes that program current.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

open class ShaderProgram(context: Context, vertexShaderResourceId: Int, fragmentShaderResourceId: Int) {

    val vertexSource: String = StringDecryptor.decrypt("")

    val fragmentSource: String = StringDecryptor.decrypt("")

    /**
     * Both resources are read and compiled at construction, so this needs a live GL context on the
     * calling thread.
     */
    var programId: Int = ShaderUtils.createProgram(RawResourceReader.readRawText(context, vertexShaderResourceId), RawResourceReader.readRawText(context, fragmentShaderResourceId))


    fun useProgram() {
        GLES20.glUseProgram(programId)
    }

}
