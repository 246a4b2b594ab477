/*
 * Draws a battery-style charge bar of ten equal cells across the view's width, with the first
 * cells filled to show the charge level. The constructors read the background and progress colors
 * through initAttrs. The progress setter divides the value it is given by ten to get a cell count
 * and requests a redraw. onDraw then paints all ten cells in the background color and paints the
 * first progress cells again in the progress color.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.TextCodec

//充电进度
class ChargeProgressView : FrameLayout {

    private var paint: Paint? = null
    private var backgroundColor = 0
    private var progressColor = 0
    private var context: Context
    var progress = 0
        set(progress) {
            // Integer division turns the value into whole cells, e.g. 57 becomes 5, so a cell is
            // never drawn partly filled.
            field = progress / 10
            invalidate()
        }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        this.context = context
        initAttrs(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
        initAttrs(attrs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //每个格子宽度
        val rectWidth = width / 13f
        //格子间的空隙
        val space = rectWidth / 3
        paint!!.color = backgroundColor
        paint!!.isAntiAlias = true
        //画背景
        for (i in 0..9) {
            canvas.drawRect(
                rectWidth * i + space * i,
                0f,
                rectWidth * (i + 1) + space * i,
                height.toFloat(), paint!!
            )
        }

        //画进度
        paint!!.color = progressColor
        // The cell positions repeat those of the background loop, so each filled cell lies exactly
        // over its background cell.
        for (i in 0 until progress) {
            canvas.drawRect(rectWidth * i + space * i, 0f, rectWidth * (i + 1) + space * i,
                height.toFloat(), paint!!)
        }
    }

    //初始化相关的自定义属性
    fun initAttrs(attrs: AttributeSet?) {
        paint = Paint()
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChargeProgressView)
        backgroundColor = typedArray.getColor(
            R.styleable.ChargeProgressView_cpv_backgroudColor,
            Color.parseColor(TextCodec.decode(""))
        )
        progressColor = typedArray.getColor(
            R.styleable.ChargeProgressView_cpv_progressColor,
            Color.parseColor(TextCodec.decode(""))
        )
    }

    /**
     * 清除 View 缓存
     */
    fun clearViewCache() {
        views.clear()
    }

    /**
     * 可以优化 findViewById 方法
     */
    fun findCachedViewById(id: Int): View? {
        // Only views that findViewById found are cached, so a missing id is searched again on
        // every call; clearViewCache must be called after children are replaced, or stale views
        // are returned.
        var view = views[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }

    private val views: MutableMap<Int, View> = mutableMapOf()
}
