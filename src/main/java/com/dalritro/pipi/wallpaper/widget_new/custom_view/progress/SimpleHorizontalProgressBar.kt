/*
 * Draws a horizontal bar. A pill-shaped track is drawn in the background colour, then a filled
 * part from the left edge in proportion to a value clamped to 0..100, either as a stretched
 * drawable or as a rounded bar in the progress colour. Each setter stores its value and
 * invalidates, so the next onDraw shows it. paint, rect and value are protected for subclasses to
 * draw with.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/**
 * 横向进度条：圆角背景上按 progress（0..100）画出进度，进度部分可用颜色或 Drawable
 */
open class SimpleHorizontalProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val rect = RectF()
    /**
     * Kept as a float so fractional progress draws exactly; the progress property truncates it, so
     * 42.7 reads as 42.
     */
    protected var value: Float = 0f

    /** 进度 0..100 */
    var progress: Int
        get() = value.toInt()
        set(progress) = setProgress(progress)
    protected var progressColor: Int = Color.WHITE
    /**
     * Default track is white at about 20% opacity, alpha 0x33 out of 0xFF.
     */
    protected var backgroundProgressColor: Int = Color.parseColor("#33FFFFFF")

    var progressBarDrawable: Drawable? = null
        set(value) {
            field = value
            invalidate()
        }

    fun setProgress(progress: Number) {
        // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0.
        value = progress.toFloat().coerceIn(0f, 100f)
        invalidate()
    }

    fun setProgressBarColor(color: Int) {
        progressColor = color
        invalidate()
    }

    fun setBackgroundProgressBarColor(color: Int) {
        backgroundProgressColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A corner radius of half the height gives the track and bar round ends.
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = backgroundProgressColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        // Filled width; for example, width 200 px at value 25 gives 50 px.
        val end = width * value / 100f
        val drawable = progressBarDrawable
        if (drawable != null) {
            // The drawable is stretched over the filled span and is not clipped to the rounded
            // track.
            drawable.setBounds(0, 0, end.toInt(), height)
            drawable.draw(canvas)
        } else {
            // rect is reused from the track, now narrowed to the filled span.
            rect.set(0f, 0f, end, height.toFloat())
            paint.color = progressColor
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
    }
}
