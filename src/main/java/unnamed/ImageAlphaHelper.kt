/*
 * Maps a 0–100 percent onto an ImageView's 0.0–1.0 alpha, for example 40 becomes 0.4; values
 * outside that range are passed through unclamped.
 */
package unnamed

import android.widget.ImageView

internal object ImageAlphaHelper {
    fun setImageAlpha(view: ImageView, percent: Int) {
        val alpha = percent.toFloat() / 100.0f
        view.alpha = alpha
    }
}
