package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

/** Crops the picture CropBuilder hands it, centred, to the asked aspect ratio and size, and answers with the output */
class CropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val output = intent.getParcelableExtra<Uri>(EXTRA_OUTPUT)
        try {
            val source = intent.getParcelableExtra<Uri>(EXTRA_SOURCE)!!
            val bitmap = contentResolver.openInputStream(source)!!.use { BitmapFactory.decodeStream(it) }!!
            val ratioX = intent.getFloatExtra(EXTRA_RATIO_X, 0f)
            val ratioY = intent.getFloatExtra(EXTRA_RATIO_Y, 0f)
            var w = bitmap.width
            var h = bitmap.height
            if (ratioX > 0f && ratioY > 0f) {
                if (w * ratioY > h * ratioX) w = (h * ratioX / ratioY).toInt() else h = (w * ratioY / ratioX).toInt()
            }
            var cropped = Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
            val maxW = intent.getIntExtra(EXTRA_MAX_WIDTH, 0)
            val maxH = intent.getIntExtra(EXTRA_MAX_HEIGHT, 0)
            if (maxW > 0 && maxH > 0 && (w > maxW || h > maxH)) {
                val scale = minOf(maxW.toFloat() / w, maxH.toFloat() / h)
                cropped = Bitmap.createScaledBitmap(cropped, (w * scale).toInt().coerceAtLeast(1), (h * scale).toInt().coerceAtLeast(1), true)
            }
            contentResolver.openOutputStream(output!!)!!.use { cropped.compress(Bitmap.CompressFormat.PNG, 100, it) }
            setResult(RESULT_OK, Intent().putExtra(EXTRA_OUTPUT, output))
        } catch (e: Exception) {
            setResult(CropBuilder.RESULT_ERROR, Intent().putExtra(EXTRA_ERROR, e))
        }
        finish()
    }

    companion object {
        const val EXTRA_SOURCE = "crop.source"
        const val EXTRA_OUTPUT = "crop.output"
        const val EXTRA_RATIO_X = "crop.ratioX"
        const val EXTRA_RATIO_Y = "crop.ratioY"
        const val EXTRA_MAX_WIDTH = "crop.maxWidth"
        const val EXTRA_MAX_HEIGHT = "crop.maxHeight"
        const val EXTRA_ERROR = "crop.error"
    }
}
