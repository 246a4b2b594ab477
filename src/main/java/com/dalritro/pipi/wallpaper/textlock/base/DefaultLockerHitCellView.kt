package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.ColorLineStyle
import unnamed.HitCircle
import unnamed.LockerHitCellView
import unnamed.TextCodec

open class DefaultLockerHitCellView(val lockView: ColorLineStyle) : LockerHitCellView {
    private val paint: Paint by lazy { Paint().apply { isAntiAlias = true } }

    init {
        paint.style = Paint.Style.FILL
    }

    /**
     * Paints two concentric filled circles, an outer one at hitCircle.radius and an inner one on
     * top of it, each colored by isSelected.
     */
    override fun draw(canvas: Canvas, hitCircle: HitCircle, isSelected: Boolean, lockMode: LockViewMode, styleType: Int) {
        val saved = canvas.save()
        val bigCircleColor = if (isSelected) TextCodec.decode("") else TextCodec.decode("")
        paint.color = Color.parseColor(bigCircleColor)
        canvas.drawCircle(hitCircle.centerX, hitCircle.centerY, hitCircle.radius, paint)
        val innerCircleColor = if (isSelected) TextCodec.decode("") else TextCodec.decode("")
        paint.color = Color.parseColor(innerCircleColor)
        // The inner radius is a fixed 32 canvas pixels, not scaled by density or by
        // hitCircle.radius, so it covers the outer circle whenever radius is below 32.
        canvas.drawCircle(hitCircle.centerX, hitCircle.centerY, 32.0f, paint)
        canvas.restoreToCount(saved)
    }
}
