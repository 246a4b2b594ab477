package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.TextureView
import com.blankj.utilcode.util.SPUtils
import java.io.File
import java.io.FileOutputStream

/** The app's preference store, and the small file and bitmap helpers that its callers reach through it. */
object PrefsHolder {

    @JvmStatic
    fun prefs(): SPUtils = SPUtils.getInstance()

    /** Scales the video on the view so that it fills the view, keeping its aspect ratio (centre crop). */
    fun applyVideoSize(view: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Number, videoHeight: Number) {
        val vw = videoWidth.toFloat()
        val vh = videoHeight.toFloat()
        if (viewWidth <= 0f || viewHeight <= 0f || vw <= 0f || vh <= 0f) return
        val scale = maxOf(viewWidth / vw, viewHeight / vh)
        val matrix = Matrix()
        matrix.setScale(vw * scale / viewWidth, vh * scale / viewHeight, viewWidth / 2, viewHeight / 2)
        view.setTransform(matrix)
    }

    /** The picture at path with rounded corners of the given radius, or null when it can't be read. */
    fun toBitmap(path: String?, radius: Int): Bitmap? {
        if (path == null) return null
        val src = BitmapFactory.decodeFile(path) ?: return null
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawRoundRect(RectF(0f, 0f, src.width.toFloat(), src.height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(src, 0f, 0f, paint)
        return out
    }

    fun loadBitmap(context: Context, path: String?): Bitmap? = decodeBitmap(path)

    fun decodeBitmap(path: String?): Bitmap? = path?.let { BitmapFactory.decodeFile(it) }

    /** The centre of the bitmap cut to the aspect ratio of width x height and scaled to it. */
    fun cropBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val w = (width / scale).toInt().coerceIn(1, bitmap.width)
        val h = (height / scale).toInt().coerceIn(1, bitmap.height)
        val cut = Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
        return Bitmap.createScaledBitmap(cut, width, height, true)
    }

    /** A soft blur: the bitmap scaled down by the radius and back up with filtering. */
    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        val factor = radius.coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / factor), maxOf(1, bitmap.height / factor), true)
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }

    /** The foreground drawn over the background, scaled to its size. */
    fun mergeBitmap(background: Bitmap, foreground: Bitmap): Bitmap {
        val out = background.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(out).drawBitmap(foreground, null, RectF(0f, 0f, out.width.toFloat(), out.height.toFloat()), Paint(Paint.FILTER_BITMAP_FLAG))
        return out
    }

    /** Saves the bitmap as a PNG named name in dir; true when written. */
    fun saveBitmap(bitmap: Bitmap, dir: String, name: String): Boolean = try {
        File(dir).mkdirs()
        FileOutputStream(File(dir, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        false
    }

    fun copyFile(from: String?, to: String): Boolean {
        if (from == null) return false
        return try {
            File(from).copyTo(File(to), overwrite = true)
            true
        } catch (e: Exception) {
            false
        }
    }
}
