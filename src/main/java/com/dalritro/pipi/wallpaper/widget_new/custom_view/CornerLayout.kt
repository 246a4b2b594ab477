/*
 * A RelativeLayout that inflates its own content and clips it to a rounded rectangle. The corner
 * radius comes from the CornerLayout styleable or from setRadius. When the view is selected, a
 * black stroke is drawn along the same outline. The path is rebuilt whenever the size or the
 * radius changes.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class CornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : RelativeLayout(context, attrs, defStyle) {

    private val clipPath = Path()
    private var radius = 0
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // The stroke is centered on the path, and the clip is still in force when it is drawn, so
        // only its inner half shows.
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        if (attrs != null) {

            context.obtainStyledAttributes(attrs, R.styleable.CornerLayout).run {
                // Index 0 of the styleable gives the radius; without it the radius is 0 and the
                // corners stay square.
                radius = getDimensionPixelOffset(0, 0)
                // The typed array is released right after the radius is read.
                recycle()
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Clipping before the children draw rounds their corners. Nothing restores the canvas, so
        // the border drawn after them is clipped as well.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        // Selected state draws a border along the rounded outline
        if(isSelected){
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // The rectangle covers the whole measured view; for example, 200×100 with radius 16 rounds
        // each corner by 16px.
        clipPath.addRoundRect(
            RectF(0f, 0f, measuredWidth.toFloat() * 1.0f, measuredHeight.toFloat() * 1.0f),
            radius.toFloat(),
            radius.toFloat(),
            Path.Direction.CW
        )
    }

    /**
     * The path is rebuilt from the current measured size, so a call made before layout gives a
     * zero-size path until onSizeChanged runs. The new radius appears on the next draw.
     */
    fun setRadius(radius: Int) {
        this.radius = radius
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, measuredWidth.toFloat() * 1.0f, measuredHeight.toFloat() * 1.0f),
            this.radius.toFloat(),
            this.radius.toFloat(),
            Path.Direction.CW
        )
    }

}
