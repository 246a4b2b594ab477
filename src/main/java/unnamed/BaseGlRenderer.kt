/*
 * Draws one texture on a full-screen quad with OpenGL ES 2.0 and is meant to be subclassed. On
 * construction it copies the base matrix and fills direct buffers with the quad's positions and
 * texture coordinates. A subclass calls initLocations with shader sources to link a program and
 * look up its attribute and uniform handles. It then calls render, which clears the screen, makes
 * the program current, uploads the matrix, binds the texture and draws. Three sparse maps keyed by
 * int hold small arrays of values that subclasses can store and read back.
 */
package unnamed

import android.opengl.GLES20
import android.util.Log
import android.util.SparseArray
import com.dalritro.pipi.wallpaper.transparent.core.util.MatrixUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer
import java.util.Arrays

abstract class BaseGlRenderer {

    private val logTag = TextCodec.decode("")

    var inputTextureId: Int = 0

    var textureId: Int = 0

    private var boolArrays: SparseArray<BooleanArray>? = null

    private var floatArrays: SparseArray<FloatArray>? = null

    private var intArrays: SparseArray<IntArray>? = null

    /**
     * Texture coordinates, paired in order with vertexCoords: clip (-1,1) gets (0,0), (-1,-1) gets
     * (0,1), (1,1) gets (1,0) and (1,-1) gets (1,1).
     */
    private val texCoords = floatArrayOf(
        0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f
    )

    /**
     * Four corners as x,y pairs, ordered so a four-vertex triangle strip covers all of clip space
     * from -1 to 1.
     */
    private val vertexCoords = floatArrayOf(
        -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f
    )

    var loggingEnabled = true

    private var matrix: FloatArray? = null

    var matrixHandle = 0

    var positionHandle = 0

    var programHandle = 0

    val primaryMode = 257

    val secondaryMode = 258

    val depthFunc = 513

    var samplerHandle = 0

    var textureUnit: Int = 0

    var texCoordHandle = 0

    var indexBuffer: ShortBuffer? = null

    var textureBuffer: FloatBuffer? = null

    var vertexBuffer: FloatBuffer? = null

    val originalMatrix: FloatArray = MatrixUtils.getOriginalMatrix()

    /**
     * Writes to the log only when loggingEnabled is true and code is nonzero, so a code of 0 is
     * always silent.
     */
    open fun logError(code: Int, detail: Any) {
        if (loggingEnabled && code != 0) {
            Log.e(logTag, TextCodec.decode("") + code + TextCodec.decode("") + detail)
        }
    }

    /**
     * Returns 0 when no map exists yet, the key is absent or index is not below the stored array's
     * size.
     */
    open fun getIntFromArray(key: Int, index: Int): Int =
        intArrays?.get(key)?.takeIf { it.size > index }?.get(index) ?: 0

    /**
     * Returns false in the same cases where getIntFromArray returns 0.
     */
    open fun getBoolFromArray(key: Int, index: Int): Boolean =
        boolArrays?.get(key)?.takeIf { it.size > index }?.get(index) == true

    /**
     * The map is created on the first put, and a later put with the same key replaces the earlier
     * array.
     */
    open fun putBoolArray(key: Int, vararg values: Boolean) {
        if (boolArrays == null) boolArrays = SparseArray()
        boolArrays!!.put(key, values)
    }

    open fun putFloatArray(key: Int, vararg values: Float) {
        if (floatArrays == null) floatArrays = SparseArray()
        floatArrays!!.put(key, values)
    }

    open fun putIntArray(key: Int, vararg values: Int) {
        if (intArrays == null) intArrays = SparseArray()
        intArrays!!.put(key, values)
    }

    /**
     * Returns 0.0f when the map, the key or the index is missing.
     */
    open fun getFloatFromArray(key: Int, index: Int): Float =
        floatArrays?.get(key)?.takeIf { it.size > index }?.get(index) ?: 0.0f

    fun setViewportSize(width: Int, height: Int) = onViewportChanged(width, height)

    abstract fun onViewportChanged(width: Int, height: Int)

    open fun clearScreen() {
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f)
        // 16384 is GL_COLOR_BUFFER_BIT and 256 is GL_DEPTH_BUFFER_BIT, so both the colour and
        // depth buffers are cleared to opaque white.
        GLES20.glClear(16384 or 256)
    }

    /**
     * Order matters: glUniform calls apply to the current program, so useProgram must run before
     * uploadMatrix and bindTexture.
     */
    open fun render() {
        clearScreen()
        useProgram()
        uploadMatrix()
        bindTexture()
        drawQuad()
    }

    fun draw() = onDraw()

    abstract fun onDraw()

    open fun useProgram() = GLES20.glUseProgram(programHandle)

    open fun uploadMatrix() =
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0)

    open fun bindTexture() {
        // 33984 is GL_TEXTURE0, so a textureUnit of 1 selects 33985 (GL_TEXTURE1). The sampler
        // uniform takes the unit index itself, not this enum.
        GLES20.glActiveTexture(33984 + textureUnit)
        GLES20.glBindTexture(3553, textureId)
        GLES20.glUniform1i(samplerHandle, textureUnit)
    }

    open fun getDefaultTextureId(): Int = -1

    open fun getMatrix(): FloatArray? = matrix

    open fun setMatrix(newMatrix: FloatArray) {
        matrix = newMatrix
    }

    /**
     * Returns the new shader id, or 0 when creation or compilation fails. 35713 is
     * GL_COMPILE_STATUS, and a failed shader is deleted before 0 is returned.
     */
    open fun compileShader(shaderType: Int, source: String?): Int {
        val shader = GLES20.glCreateShader(shaderType)
        if (shader != 0) {
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, 35713, status, 0)
            if (status[0] == 0) {
                logError(1, TextCodec.decode("") + shaderType)
                logError(1, TextCodec.decode("") + GLES20.glGetShaderInfoLog(shader))
                GLES20.glDeleteShader(shader)
                return 0
            }
        }
        return shader
    }

    open fun getInputTextureIdValue(): Int = inputTextureId

    open fun setInputTextureIdValue(id: Int) {
        inputTextureId = id
    }

    /**
     * 35633 and 35632 are the vertex and fragment shader types. It returns 0 if either compile
     * fails or the link status (35714) is not GL_TRUE (1).
     */
    open fun createProgram(vertexShader: String?, fragmentShader: String?): Int {
        val vsId = compileShader(35633, vertexShader)
        if (vsId == 0) return 0
        val fsId = compileShader(35632, fragmentShader)
        if (fsId == 0) return 0
        val programId = GLES20.glCreateProgram()
        if (programId != 0) {
            GLES20.glAttachShader(programId, vsId)
            GLES20.glAttachShader(programId, fsId)
            GLES20.glLinkProgram(programId)
            val status = IntArray(1)
            GLES20.glGetProgramiv(programId, 35714, status, 0)
            if (status[0] != 1) {
                logError(1, TextCodec.decode("") + GLES20.glGetProgramInfoLog(programId))
                GLES20.glDeleteProgram(programId)
                return 0
            }
        }
        return programId
    }

    /**
     * Each float takes 4 bytes, so each 8-float array needs 32 bytes. Native order matches what GL
     * expects, and position(0) rewinds each buffer after put so GL reads from its first element.
     */
    open fun initBuffers() {
        val vertexBb = ByteBuffer.allocateDirect(vertexCoords.size * 4)
        vertexBb.order(ByteOrder.nativeOrder())
        vertexBuffer = vertexBb.asFloatBuffer()?.apply {
            put(vertexCoords)
        }
        vertexBuffer?.position(0)

        val texBb = ByteBuffer.allocateDirect(texCoords.size * 4)
        texBb.order(ByteOrder.nativeOrder())
        textureBuffer = texBb.asFloatBuffer()?.apply {
            put(texCoords)
        }
        textureBuffer?.position(0)
    }

    /**
     * Must run before render, because render uses the program and handles set here.
     */
    fun initLocations(vertexShader: String, fragmentShader: String) {
        programHandle = createProgram(vertexShader, fragmentShader)
        positionHandle = GLES20.glGetAttribLocation(programHandle, TextCodec.decode(""))
        texCoordHandle = GLES20.glGetAttribLocation(programHandle, TextCodec.decode(""))
        matrixHandle = GLES20.glGetUniformLocation(programHandle, TextCodec.decode(""))
        samplerHandle = GLES20.glGetUniformLocation(programHandle, TextCodec.decode(""))
    }

    open fun drawQuad() {
        GLES20.glEnableVertexAttribArray(positionHandle)
        // Two floats per vertex of type GL_FLOAT (5126), with stride 0 because the floats are
        // tightly packed.
        GLES20.glVertexAttribPointer(positionHandle, 2, 5126, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(texCoordHandle)
        GLES20.glVertexAttribPointer(texCoordHandle, 2, 5126, false, 0, textureBuffer)
        // Mode 5 is GL_TRIANGLE_STRIP, and its 4 vertices form two triangles.
        GLES20.glDrawArrays(5, 0, 4)
        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(texCoordHandle)
    }

    /**
     * This block follows every property initializer, so originalMatrix, vertexCoords and texCoords
     * are already set when it runs. The matrix is a 16-float copy, so setMatrix and uniform
     * uploads leave originalMatrix unchanged.
     */
    init {
        matrix = Arrays.copyOf(originalMatrix, 16)
        initBuffers()
    }
}
