/*
 * Draws a rounded border over the image while the view is selected. The rounded path is rebuilt at
 * each size change with a corner radius from a dimension resource. The path is used only for the
 * border stroke, so the image itself is not clipped.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class SelectedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {
    private val clipPath = Path()
    private val borderPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
        }

    /**
     * The border is drawn after super.onDraw so it sits on top of the image.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0F, 0F, w * 1F, h * 1F),
            context.getDimenPixelSize(R.dimen.pipi_dp_8).toFloat(),
            context.getDimenPixelSize(R.dimen.pipi_dp_8).toFloat(),
            Path.Direction.CW
        )
    }

}
