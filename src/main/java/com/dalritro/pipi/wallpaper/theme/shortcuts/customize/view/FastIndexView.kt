/*
 * Splits the view's height into equal slices, one for each label. A touch's y picks a slice, and
 * the listener hears its label only when the slice changes. lastIndex resets when the touch ends,
 * so the same letter reports again on the next touch.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils

/** A vertical A-Z index: touching or sliding over a letter reports it to the listener. */
class FastIndexView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * 27 labels: A to Z, then "#".
     */
    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = ConvertUtils.sp2px(11f).toFloat()
        textAlign = Paint.Align.CENTER
    }
    private var listener: ((String) -> Unit)? = null
    private var lastIndex = -1

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    /**
     * For example, a height of 540px gives 20px per label.
     */
    private fun cellHeight(): Float = height.toFloat() / letters.size

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = cellHeight()
        letters.forEachIndexed { i, s ->
            canvas.drawText(s, width / 2f, cell * i + cell / 2 + paint.textSize / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val cell = cellHeight()
                // Before layout the height is 0, and this guard avoids dividing by zero.
                if (cell <= 0f) return true
                // With 20px slices, y=250 gives 12 ("M"); a y above the top clamps to "A" and one
                // below the bottom to "#".
                val index = (event.y / cell).toInt().coerceIn(0, letters.size - 1)
                if (index != lastIndex) {
                    lastIndex = index
                    listener?.invoke(letters[index])
                }
            }
            else -> lastIndex = -1
        }
        return true
    }
}
