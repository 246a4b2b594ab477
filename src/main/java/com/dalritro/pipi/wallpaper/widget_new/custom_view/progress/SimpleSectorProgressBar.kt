/*
 * Pie-style progress: a full oval in the background colour, then a wedge for the value on top.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/**
 * 扇形进度：从 12 点方向顺时针画出 progress（0..100）对应的扇形
 */
class SimpleSectorProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SimpleHorizontalProgressBar(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = backgroundProgressColor
        canvas.drawOval(rect, paint)
        paint.color = progressColor
        // Starts at -90°, which is 12 o'clock, and sweeps clockwise, so a value of 25 sweeps 90°.
        // useCenter true closes the wedge at the centre. progressBarDrawable is not used here.
        canvas.drawArc(rect, -90f, 360f * value / 100f, true, paint)
    }
}
