/*
 * Glide bitmap transformation that rotates each image by a fixed angle and folds that angle into
 * the disk cache key.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 按指定角度旋转图片的变换
 */
class RotateTransformation(private val rotationAngle: Float): BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        bitmap: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val matrix = Matrix().apply {
            postRotate(rotationAngle)//postRotate顺时针旋转

        }

        // The output is the bounding box of the rotated source, so a 90-degree turn of a 100x50
        // bitmap gives 50x100; outWidth, outHeight and the pool are not used.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Appending the angle keeps differently rotated copies of one image apart in Glide's disk
        // cache.
        messageDigest.update((TextCodec.decode("") + rotationAngle).toByteArray(com.bumptech.glide.load.Key.CHARSET))
    }
}
