/*
 * Draws the clock text twice, first as an outline in strokeColor at strokeWidth and then filled in
 * the view's own text color, so the outline shows around the glyphs. Both values come from the
 * wstc_ styled attributes, with black and the pipi_dp_2 dimension as defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

/**
 * 带描边的小组件时钟文字。
 *
 */
class WidgetStrokeTextClock : WidgetTextClock {

    /**
     * 描边色
     */
    private var strokeColor = Color.BLACK

    /**
     * 描边宽度
     */
    private var strokeWidth = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, -1)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context,
        attr,
        defStyle
    ){
        // This default holds when no attribute set is given. An attribute set without
        // wstc_stroke_width falls back to the same dimension.
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_2)
        attr?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.WidgetStrokeTextClock)
            strokeColor = typedArray.getColor(R.styleable.WidgetStrokeTextClock_wstc_stroke_color,Color.BLACK)
            strokeWidth = typedArray.getDimensionPixelOffset(
                R.styleable.WidgetStrokeTextClock_wstc_stroke_width,
                context.getDimenPixelSize(R.dimen.pipi_dp_2)
            )
            typedArray.recycle()
        }
    }

    /**
     * 先用描边色绘制描边，再用原文字颜色绘制填充
     */
    override fun onDraw(canvas: Canvas?) {
        val textPaint = paint
        // Saved before the stroke pass changes the color, so the fill pass and any later draw use
        // the original text color.
        val curTextColor = currentTextColor
        textPaint.style = Paint.Style.STROKE
        textPaint.strokeWidth = strokeWidth.toFloat()
        setTextColor(strokeColor)
        super.onDraw(canvas)
        // Without switching back to FILL, the second pass would also draw only an outline.
        textPaint.style = Paint.Style.FILL
        setTextColor(curTextColor)
        super.onDraw(canvas)
    }

    // 按 id 缓存查找到的子 View
    @JvmField
    var strokeViewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * These overrides use strokeViewCache instead of the inherited viewCache.
     */
    override fun clearViewCache() {
        strokeViewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        return strokeViewCache.getOrPut(
            id
        ) {
            findViewById<View>(id) ?: return null
        }
    }

}
