/*
 * Compiles a vertex and a fragment shader and links them into an OpenGL ES 2.0 program, with 0 as
 * the failure result at every step. createProgram compiles both sources through loadVertexShader
 * and loadFragmentShader, passes the two handles to linkProgram and validates the linked program.
 * Validation, like most of the log output, runs only when AppManager.isFloatViewEnabled() is true.
 */
package unnamed

import android.opengl.GLES20
import com.dalritro.pipi.wallpaper.base.constants.Tag

object ShaderUtils {
    private val LOG_TAG: String = TextCodec.decode("")

    /**
     * Returns the shader handle on success, or 0 when glCreateShader gives 0 or compilation fails;
     * a shader that failed to compile is deleted before returning.
     */
    private fun compileShader(shaderType: Int, shaderString: String): Int {
        val shaderHandle = GLES20.glCreateShader(shaderType)
        if (shaderHandle != 0) {
            GLES20.glShaderSource(shaderHandle, shaderString)
            GLES20.glCompileShader(shaderHandle)
            val compileStatus = IntArray(1)
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
            if (AppManager.isFloatViewEnabled()) {
                Tag.log(
                    TextCodec.decode("") + shaderString + TextCodec.decode("") + GLES20.glGetShaderInfoLog(shaderHandle),
                    LOG_TAG
                )
            }
            if (compileStatus[0] == 0) {
                GLES20.glDeleteShader(shaderHandle)
                if (AppManager.isFloatViewEnabled()) {
                    Tag.log(
                        TextCodec.decode(""),
                        LOG_TAG
                    )
                }
                return 0
            }
            return shaderHandle
        } else {
            Tag.log(
                TextCodec.decode(""),
                LOG_TAG
            )
        }
        return 0
    }

    /**
     * Returns the linked program handle, or 0 when linkProgram could not create or link the
     * program; the validation result is not used here.
     */
    fun createProgram(vertexSource: String,fragmentSource: String): Int {
        val vs = loadVertexShader(vertexSource)
        val fs = loadFragmentShader(fragmentSource)
        val program = linkProgram(vs, fs)
        if (AppManager.isFloatViewEnabled()) {
            validateProgram(program)
        }
        return program
    }

    /**
     * Asks the driver whether the program can run in the current GL state and always logs the
     * status and info log; returns true only when GL_VALIDATE_STATUS is non-zero.
     */
    fun validateProgram(programhandle: Int): Boolean {
        GLES20.glValidateProgram(programhandle)
        val validateStatus = IntArray(1)
        GLES20.glGetProgramiv(programhandle, GLES20.GL_VALIDATE_STATUS, validateStatus, 0) // 验证状态
        Tag.log(
            TextCodec.decode("") + validateStatus[0] + TextCodec.decode("") + GLES20.glGetProgramInfoLog(programhandle),
            LOG_TAG
        )
        return validateStatus[0] != 0
    }

    fun loadVertexShader(vertexshdersource: String): Int {
        return compileShader(GLES20.GL_VERTEX_SHADER, vertexshdersource)
    }

    fun loadFragmentShader(fragshdersource: String): Int {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, fragshdersource)
    }

    // 将顶点着色器和片断着色器连接起来
    fun linkProgram(vertexShaderHandle: Int, fragShaderHandle: Int): Int {
        // A result of 0 means no program object exists, so attaching and linking are skipped and 0
        // is returned.
        val prog = GLES20.glCreateProgram()// 创建程序在OpenGL ES中对象
        if (prog == 0) {
            if (AppManager.isFloatViewEnabled()) {
                Tag.log(
                    TextCodec.decode(""),
                    LOG_TAG
                )
            }
        } else {
            GLES20.glAttachShader(prog, vertexShaderHandle)
            GLES20.glAttachShader(prog, fragShaderHandle)
            GLES20.glLinkProgram(prog)
            val linkStatus = IntArray(1)
            GLES20.glGetProgramiv(prog, GLES20.GL_LINK_STATUS, linkStatus, 0)
            if (AppManager.isFloatViewEnabled()) {
                Tag.log(
                    TextCodec.decode("") + GLES20.glGetProgramInfoLog(
                        prog) + "",
                    LOG_TAG
                )
            }
            // 若连接失败则删除程序
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(prog)
                if (AppManager.isFloatViewEnabled()) {
                    Tag.log(
                        TextCodec.decode(""),
                        LOG_TAG
                    )
                }
                // Uses the same failure value as compileShader, so a caller needs to check for 0
                // at only one point.
                return 0
            }
        }
        return prog
    }
}
