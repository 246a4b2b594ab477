/*
 * Draws a grid cell's circle as a 4dp ring for the NORMAL style code or as a filled disc for
 * RESET; any other code draws nothing. Both helpers share one lazily built paint and set its style
 * and color before drawing. strokeWidth is set only by drawStroke and then remains on the paint,
 * but it has no effect on fill drawing.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.ColorLineStyle
import unnamed.HitCircle
import unnamed.LockerNormalCellView
import unnamed.TextCodec

open class DefaultLockerNormalCellView(val lockView: ColorLineStyle) : LockerNormalCellView {
    private val paint: Paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor(TextCodec.decode(""))
        }
    }

    /**
     * Reading paint runs the lazy initializer; each helper resets the style before it draws
     * anyway.
     */
    init {
        paint.style = Paint.Style.FILL
    }

    private fun drawFill(canvas: Canvas, item: HitCircle, lockMode: LockViewMode) {
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor(TextCodec.decode(""))
        canvas.drawCircle(item.centerX, item.centerY, item.radius, paint)
    }

    private fun drawStroke(canvas: Canvas, item: HitCircle, lockMode: LockViewMode) {
        paint.style = Paint.Style.STROKE
        // A stroke is centered on the circle's outline, so half of the 4dp width lies outside
        // item.radius.
        paint.strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        paint.color = Color.parseColor(TextCodec.decode(""))
        canvas.drawCircle(item.centerX, item.centerY, item.radius, paint)
    }

    override fun draw(canvas: Canvas, hitCircle: HitCircle, lockMode: LockViewMode, styleType: Int) {
        val count = canvas.save()
        if (styleType == TextLockStyle.NORMAL.code) {
            drawStroke(canvas, hitCircle, lockMode)
        } else if (styleType == TextLockStyle.RESET.code) {
            drawFill(canvas, hitCircle, lockMode)
        }
        canvas.restoreToCount(count)
    }
}
