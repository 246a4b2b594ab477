package unnamed

import android.opengl.GLES20

/** A full-screen quad drawn with an image program: render() binds the program's inputs, draw() (finish()) draws it. */
internal class EffectRenderer {
    // x, y, s, t for each corner, as a triangle fan
    private val buffer = VertexBuffer(
        floatArrayOf(
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            1f, 1f, 1f, 0f,
            -1f, 1f, 0f, 0f
        )
    )

    fun render(program: ImageShaderProgram) {
        buffer.bindAttribute(0, program.positionLocation, POSITION_COUNT, STRIDE)
        buffer.bindAttribute(POSITION_COUNT, program.texCoordLocation, TEXTURE_COUNT, STRIDE)
    }

    fun draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4)
    }

    fun finish() = draw()

    private companion object {
        const val POSITION_COUNT = 2
        const val TEXTURE_COUNT = 2
        const val STRIDE = (POSITION_COUNT + TEXTURE_COUNT) * 4
    }
}
