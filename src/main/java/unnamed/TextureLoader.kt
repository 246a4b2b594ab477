/*
 * Loads a bitmap from a resource or a file into a new OpenGL ES 2.0 texture with mipmaps and
 * returns the texture name, or 0 when allocation or decoding fails. Both methods run the same
 * steps and must be called on a thread with a current GL context. The caller owns the returned
 * texture and must delete it.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag

object TextureLoader {

    private val TAG = TextCodec.decode("")

    fun loadTexture(context: Context, resourceId: Int): Int {
        val textureHandle = IntArray(1)
        GLES20.glGenTextures(1, textureHandle, 0)
        // GL never hands out 0 as a texture name, so 0 here means allocation failed, and it also
        // serves as the failure result.
        if (textureHandle[0] == 0) {
            if (AppManager.isFloatViewEnabled()) {
                Tag.log(TextCodec.decode(""), TAG)
            }
            return 0
        }
        val options = BitmapFactory.Options()
        // Keeps the bitmap at its stored pixel size instead of scaling it by screen density.
        options.inScaled = false
        val bitmap = BitmapFactory.decodeResource(context.resources, resourceId, options)
        if (bitmap == null) {
            if (AppManager.isFloatViewEnabled()) {
                Tag.log("${TextCodec.decode("")}$resourceId", TAG)
            }
            // Frees the allocated name so a failed decode leaves no texture behind.
            GLES20.glDeleteTextures(1, textureHandle, 0)
            return 0
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0])
        // A mipmap minification filter needs the levels that glGenerateMipmap builds below.
        // Without them the texture is incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)
        // The pixels now live in GL memory, so the bitmap can be freed at once.
        bitmap.recycle()
        // Unbinds so that later GL_TEXTURE_2D calls elsewhere cannot change this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return textureHandle[0]
    }

    fun loadTextureFromFile(filePath: String): Int {
        val textureHandle = IntArray(1)
        GLES20.glGenTextures(1, textureHandle, 0)
        if (textureHandle[0] == 0) {
            if (AppManager.isFloatViewEnabled()) {
                Tag.log(TextCodec.decode(""), TAG)
            }
            return 0
        }
        val options = BitmapFactory.Options().apply {
            inScaled = false
        }
        // Runs the same steps as loadTexture, decoding from a path instead of a resource.
        val bitmap = BitmapFactory.decodeFile(filePath, options)
        if (bitmap == null) {
            if (AppManager.isFloatViewEnabled()) {
                Tag.log("${TextCodec.decode("")}$filePath", TAG)
            }
            GLES20.glDeleteTextures(1, textureHandle, 0)
            return 0
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)
        bitmap.recycle()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return textureHandle[0]
    }
}
