/*
 * Draws a ring-shaped progress indicator sized from the view's width: a full background circle, a
 * progress arc running clockwise from twelve o'clock, a filled dot at the head of the arc and an
 * optional centered label. initAttrs reads the colors, stroke width and bold flag from the
 * CircleProgressBar attributes once, during construction. setProgress turns a value out of
 * MAX_PROGRESS into a sweep angle, and setText stores the label. Both then call invalidate, so
 * onDraw repaints with the new state.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.TextCodec

//环形进度条
@Suppress("unused")
class CircleProgressView : FrameLayout {

    private var paint: Paint? = null
    private var backgroundColor = 0
    private var progressColor = 0
    private var progress = 0
    private var sweepAngle = 0
    private var strokeWidth = 0
    private var padding = 0
    private var defaultColor = 0
    private var text: String? = null
    private var textColor = 0
    private var textSize = 0f
    private var bold = false
    private var context: Context

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        this.context = context
        initAttrs(attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
        initAttrs(attrs)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val mWidth = width
        // Both the center and the radius come from the width alone, so height is ignored and the
        // ring is laid out as if the view were square. Subtracting half the stroke keeps the
        // stroke inside the bounds, e.g. width 200 and stroke 8 give radius 96.
        val progressRadius = mWidth / 2 - strokeWidth / 2
        //先画底色
        paint!!.color = backgroundColor
        paint!!.strokeWidth = strokeWidth.toFloat()
        paint!!.style = Paint.Style.STROKE
        paint!!.isAntiAlias = true
        canvas.drawCircle(
            (mWidth / 2).toFloat(),
            (mWidth / 2).toFloat(),
            progressRadius.toFloat(),
            paint!!
        )

        //画进度
        paint!!.color = progressColor
        val progressRect = RectF(
            (mWidth / 2 - progressRadius).toFloat(),
            (mWidth / 2 - progressRadius).toFloat(),
            (mWidth / 2 + progressRadius).toFloat(),
            (mWidth / 2 + progressRadius).toFloat()
        )
        // A start angle of -90 degrees puts the start of the arc at the top, and a positive sweep
        // runs clockwise; with useCenter false, only the arc stroke is drawn.
        canvas.drawArc(progressRect, -90f, sweepAngle.toFloat(), false, paint!!)

        //头部小圆点
        canvas.save()
        paint!!.style = Paint.Style.FILL
        // Moving the origin to the center, rotating by the arc's end angle and moving out by the
        // radius puts the origin on the head of the arc. A filled circle with half the stroke as
        // radius then rounds that end off, and restore undoes these transforms before the text is
        // drawn.
        canvas.translate((mWidth / 2).toFloat(), (mWidth / 2).toFloat())
        canvas.rotate((sweepAngle - 90).toFloat())
        canvas.translate(progressRadius.toFloat(), 0f)
        canvas.drawCircle(0f, 0f, strokeWidth / 2.toFloat(), paint!!)
        canvas.restore()

        //写文字
        canvas.translate((mWidth / 2).toFloat(), (mWidth / 2).toFloat())
        paint!!.strokeWidth = 0f
        paint!!.color = textColor
        if (bold) {
            paint!!.typeface = Typeface.DEFAULT_BOLD
        }
        if (!TextUtils.isEmpty(text)) {
            // The text size shrinks as the text gets longer so the label fits inside the ring,
            // e.g. radius 96 with "75%" gives 32 px. An x of minus half the measured width centers
            // the label, and a y of half the text size lowers the baseline so the text sits near
            // the vertical center.
            textSize = progressRadius * 1f / text!!.length
            paint!!.textSize = textSize
            val length = paint!!.measureText(text)
            canvas.drawText(text!!, -length / 2, textSize / 2, paint!!)
        }
    }

    //初始化相关的自定义属性
    fun initAttrs(attrs: AttributeSet?) {
        paint = Paint()
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)
        backgroundColor = typedArray.getColor(
            R.styleable.CircleProgressBar_progress_background,
            Color.parseColor(TextCodec.decode(""))
        )
        defaultColor = typedArray.getColor(
            R.styleable.CircleProgressBar_default_color,
            resources.getColor(R.color.blue)
        )
        progressColor = typedArray.getColor(
            R.styleable.CircleProgressBar_progress_color,
            Color.parseColor(TextCodec.decode(""))
        )
        bold = typedArray.getBoolean(R.styleable.CircleProgressBar_fontBold, false)
        textColor = typedArray.getColor(
            R.styleable.CircleProgressBar_fontColor,
            Color.BLACK
        )
        strokeWidth = typedArray.getDimensionPixelOffset(
            R.styleable.CircleProgressBar_progress_strokeWidth,
            ConvertUtils.dp2px(4f)
        )
        typedArray.recycle()
    }

    fun getText(): String? {
        return text
    }

    fun setText(text: String?) {
        this.text = text
        invalidate()
    }

    fun getProgress(): Int {
        return progress
    }

    fun setProgress(progress: Int) {
        if (progress > MAX_PROGRESS) {
            this.progress = MAX_PROGRESS
            sweepAngle = 360
        } else {
            this.progress = progress
            // Integer arithmetic truncates the angle, e.g. 37 gives 13320 / 100 = 133 degrees;
            // values above MAX_PROGRESS are clamped to a full circle.
            sweepAngle = progress * 360 / MAX_PROGRESS
        }
        invalidate()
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
        // Only views that were found are cached, so a missing id is searched again on every call.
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

    companion object {
        private const val MAX_PROGRESS = 100
    }
}
