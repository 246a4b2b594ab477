/*
 * Renders a view into a new ARGB_8888 bitmap by drawing it onto a canvas.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ViewBitmapUtils {
    /** 按视图当前的大小（未布局时按其测量大小）画成位图 */
    @JvmStatic
    fun captureView(view: View): Bitmap {
        if (view.width == 0 || view.height == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // Each side is at least 1 pixel because createBitmap rejects zero sizes, so a view that
        // still measures 0 wide yields a bitmap 1 pixel wide.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
