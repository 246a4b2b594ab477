/*
 * Builds a ShaderProgram from two raw shader resources and, while constructing, looks up three
 * uniform locations and two attribute locations on its program id for callers to bind data to.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.lemon.nmbz.R

class ShaderProgram2(context: Context) : ShaderProgram(context, R.raw.jg, R.raw.rg) {
    private val uniformName0 = TextCodec.decode("")
    private val uniformName1 = TextCodec.decode("")
    private val uniformName2 = TextCodec.decode("")
    val attribName0 = TextCodec.decode("")
    /**
     * These lookups run in the initializer, so programId must be linked and a GL context current
     * on this thread; an unknown name yields -1.
     */
    val uniformLocation0 = GLES20.glGetUniformLocation(programId, uniformName0)
    val uniformLocation1 = GLES20.glGetUniformLocation(programId, uniformName1)
    val uniformLocation2 = GLES20.glGetUniformLocation(programId, uniformName2)
    val attribLocation0 = GLES20.glGetAttribLocation(programId, fragmentSource)
    val attribLocation1 = GLES20.glGetAttribLocation(programId, attribName0)
}
