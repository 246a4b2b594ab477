/*
 * Extends BaseGlRenderer to draw a texture with an extra 4x4 matrix. onDraw passes two
 * raw-resource texts to initLocations and then looks up that matrix's uniform. uploadMatrix sends
 * it after the base upload, and bindTexture binds textureId on the chosen unit.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.lemon.nmbz.R

class TextureRenderer(context: Context) : BaseGlRenderer() {
    private val context: Context = context
    /**
     * Starts as a 16-float copy of originalMatrix; setMatrix2 later replaces it with the caller's
     * array itself, not a copy.
     */
    private var matrix2 = originalMatrix.copyOf(16)
    private var samplerHandle2 = 0

    override fun onDraw() {
        initLocations(
            RawResourceReader.readRawText(this.context, R.raw.lp),
            RawResourceReader.readRawText(this.context, R.raw.ty)
        )
        // 加载着色器后获取矩阵 uniform 的位置
        samplerHandle2 = GLES20.glGetUniformLocation(
            programHandle,
            TextCodec.decode("")
        )
    }

    override fun onViewportChanged(width: Int, height: Int) {}

    override fun uploadMatrix() {
        super.uploadMatrix()
        GLES20.glUniformMatrix4fv(samplerHandle2, 1, false, matrix2, 0)
    }

    override fun bindTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit)
        GLES20.glBindTexture(36197, textureId)
        GLES20.glUniform1i(samplerHandle, textureUnit)
    }

    fun setMatrix2(matrix: FloatArray) {
        this.matrix2 = matrix
    }

    fun getContext(): Context = context
}
