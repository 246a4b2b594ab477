/*
 * Opens camera 0 with the old android.hardware.Camera API, picks picture and preview sizes from
 * the ones it supports, and runs its preview on a SurfaceTexture. openCamera releases any camera
 * already held, picks both sizes with the same match rule, applies them and records the chosen
 * preview size as a height-first point. Callers are expected to call openCamera, then
 * setPreviewTexture, then startPreview, and releaseCamera when done; those last three do nothing
 * while no camera is held.
 */
package unnamed

import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.Camera
import java.io.IOException
import java.util.Collections

@Suppress("DEPRECATION")
class CameraPreviewHelper {
    /**
     * Both sizes aim for a height of at least 720 and a width-to-height ratio near 1.778, which is
     * 16:9.
     */
    private val config = CameraConfig().apply {
        previewHeight = 720
        pictureHeight = 720
        rate = 1.778f
    }

    private var pictureSize: Camera.Size? = null
    var previewSizePoint: Point? = null
        private set
    private var pictureSizePoint: Point? = null

    private var previewSize: Camera.Size? = null
    private val sizeComparator = CameraSizeComparator()
    private var camera: Camera? = null

    /**
     *
     * 高度需要不小于设置的
     * 计算比例需要差值0.03以内即可
     * 返回一个尺寸
     * **/
    private fun chooseBestPictureSize(sizes: List<Camera.Size>, rate: Float, maxHeight: Int): Camera.Size {
        // Sorts the camera's list in place, then takes the first entry in the comparator's order
        // that is tall enough and within the ratio tolerance; if none qualifies, best runs up to
        // sizes.size and the first sorted entry is used instead.
        Collections.sort(sizes, sizeComparator)
        var best = 0
        for (size in sizes) {
            if (size.height >= maxHeight && isRateSame(size, rate)) {
                break
            }
            best++
        }
        return sizes[if (best == sizes.size) 0 else best]
    }

    /**
     * 计算比例限定0.03以内
     */
    private fun isRateSame(size: Camera.Size, rate: Float): Boolean {
        // For 1920x1080 the ratio is about 1.7778, within 0.03 of 1.778 so it matches; 1440x1080
        // gives 1.333 and fails.
        return Math.abs(size.width / size.height.toFloat() - rate) <= 0.03 //宽/高的大小来确定设置的尺寸是否比例一致
    }

    private fun chooseBestPreviewSize(sizes: List<Camera.Size>, rate: Float, maxHeight: Int): Camera.Size {
        Collections.sort(sizes, sizeComparator)
        var best = 0
        for (size in sizes) {
            if (size.height >= maxHeight && isRateSame(size, rate)) {
                break
            }
            best++
        }
        return sizes[if (best == sizes.size) 0 else best]
    }

    /**
     * 释放摄像机
     */
    fun releaseCamera() {
        if (camera != null) {
            try {
                camera!!.stopPreview()
                camera!!.release()
                camera = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 打开相机
     */
    fun openCamera() {
        if (camera != null) {
            releaseCamera()
        }
        camera = Camera.open(0)

        if (camera != null) {
            val params = camera!!.parameters
            val sizes = params.supportedPictureSizes
            //取出宽高的比值，尽量接近
            val currentSize = chooseBestPictureSize(sizes, config.rate, config.pictureHeight)
            val previewSizes = params.supportedPreviewSizes
            val previewSize = chooseBestPreviewSize(previewSizes, config.rate, config.previewHeight)
            params.setPictureSize(currentSize.width, currentSize.height)
            params.setPreviewSize(previewSize.width, previewSize.height)
            if (camera != null) {
                camera!!.parameters = params //设置参数
            }
            val previewSize1 = params.previewSize
            val pictureSize1 = params.pictureSize
            // Points hold height as x and width as y, so a 1280x720 preview becomes Point(720,
            // 1280).
            pictureSizePoint = Point(pictureSize1.height, pictureSize1.width)
            previewSizePoint = Point(previewSize1.height, previewSize1.width)
        }
    }

    fun setPreviewTexture(surfaceTexture: SurfaceTexture?) {
        if (camera != null) {
            try {
                camera!!.setPreviewTexture(surfaceTexture)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun startPreview() {
        if (camera != null) {
            if (camera != null) {
                camera!!.startPreview()
            }
        }
    }

}
