/*
 * Custom view that draws a pill-shaped track with bgPaint and a growing fill with progressPaint on
 * top of it. Each shape is two end circles joined by a rectangle. onMeasure takes the spec sizes
 * as the width and bar height. setCurProgress turns a 0–100 percentage into pixels and redraws.
 * startProgressAnimation drives it from 0 to 95 over 1.5 seconds.
 */
package com.dalritro.pipi.wallpaper.launcher.elment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

class LaunchProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * These dp defaults hold only until onMeasure overwrites both fields.
     */
    private var width = ConvertUtils.dp2px(218f)
    private var barHeight = ConvertUtils.dp2px(10f)
    /**
     * This is a pixel length of the fill's straight part, not a percentage.
     */
    private var progress = 0f

    private var bgPaint =
        Paint().apply { color = ColorUtils.getColor(R.color.launch_progress_bar_bg) }

    private var progressPaint =
        Paint().apply { color = ColorUtils.getColor(R.color.launch_progress_bar_progress) }


    /**
     * At progress 0 the fill is a single circle over the track's left end.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //左半圆
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, bgPaint)
        // 中间
        canvas?.drawRect(
            barHeight / 2f,
            0f,
            width.toFloat() - barHeight / 2,
            barHeight.toFloat(),
            bgPaint
        )
        //右半圆
        canvas?.drawCircle(
            width - barHeight / 2f,
            barHeight / 2f,
            barHeight / 2f,
            bgPaint
        )

        //左半圆
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, progressPaint)
        // 中间
        canvas?.drawRect(
            barHeight / 2f,
            0f,
            barHeight / 2f + progress,
            barHeight.toFloat(),
            progressPaint
        )
        //右半圆
        canvas?.drawCircle(
            barHeight / 2f + progress,
            barHeight / 2f,
            barHeight / 2f,
            progressPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        width = MeasureSpec.getSize(widthMeasureSpec)
        // getSize ignores the spec mode, so wrap_content takes the parent's offered size.
        barHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, barHeight)
    }

    fun setCurProgress(progress: Float) {
        // Example: with width 300 and height 10, 50% gives 290*0.5=145. The fill's right circle
        // then centres at 5+145=150, and at 100% it sits at 295, the track's right end.
        this.progress = (width - barHeight.toFloat()) * (progress / 100)
        invalidate()
    }

    fun startProgressAnimation(listener: OnCompleteListener? = null) {
        val animatorFloat = ValueAnimator.ofFloat(0f, 95f)
        animatorFloat.addUpdateListener {
            val animatedValue = it.animatedValue as Float
            setCurProgress(animatedValue)
            // The animator's last frame delivers exactly 95f, so the listener fires once at the
            // end.
            if (animatedValue == 95f) {
                listener?.onComplete()
            }
        }
        animatorFloat.duration = 1500L
        animatorFloat.start()
    }

    interface OnCompleteListener {
        fun onComplete()
    }

}
