/*
 * Holds fixed UI settings and shared drawing helpers: feature flags and an animation duration,
 * four colors parsed from TextCodec output, a dp-to-pixel conversion, and a factory for smoothly
 * rendered paints.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import androidx.annotation.ColorInt

object UiConfig {

    const val ENABLE_ANIMATION: Boolean = false
    const val ENABLE_SHADOW: Boolean = false
    const val ENABLE_CACHE: Boolean = true
    const val ENABLE_DEBUG: Boolean = false
    const val ANIM_DURATION: Int = 1000

    private const val DEFAULT_SCALE = 1

    private val KEY_FIRST = TextCodec.decode("")
    private val KEY_SECOND = TextCodec.decode("")
    private val KEY_THIRD = TextCodec.decode("")
    private val KEY_FOURTH = TextCodec.decode("")

    @ColorInt
    private val COLOR_PRIMARY = Color.parseColor(TextCodec.decode(""))

    @ColorInt
    private val COLOR_SECONDARY = Color.parseColor(TextCodec.decode(""))
    @ColorInt
    private val COLOR_ACCENT= Color.parseColor(TextCodec.decode(""))

    @ColorInt
    private val COLOR_BACKGROUND= Color.parseColor(TextCodec.decode(""))

    /**
     * Scales by the screen's display density, so 8 dp at density 2.0 gives 16.0 px.
     */
    private fun toPx(dp: Float, resources: Resources) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    /**
     * DEFAULT_SCALE is 1, so this returns one dp in pixels, for example 3.0 on a density-3.0
     * screen.
     */
    fun getOneDpPx(resources: Resources) = toPx(DEFAULT_SCALE.toFloat(), resources)

    fun getBackgroundColor() = COLOR_BACKGROUND

    fun getAccentColor() = COLOR_ACCENT

    fun getPrimaryColor() = COLOR_PRIMARY

    /**
     * Each call returns a new Paint, so a caller can change it without affecting others. The round
     * joins and caps only show when the paint draws strokes.
     */
    fun createPaint(): Paint {
        //设置画笔样式
        val paint = Paint()
        paint.isDither = true
        paint.isAntiAlias = true
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        return paint
    }

    fun getSecondaryColor() = COLOR_SECONDARY
}
