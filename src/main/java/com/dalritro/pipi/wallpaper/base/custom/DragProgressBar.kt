/*
 * Draws a rounded track, a filled part up to the progress and a round thumb. Each touch maps the
 * finger's x to 0–100, stores it, redraws the view and reports the whole-number value to the
 * registered callback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** A horizontal bar the user drags to set a value from 0 to 100. */
class DragProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    interface ProgressCallback {
        fun onProgressChanged(value: Int)
    }

    /**
     * Only setProgress writes this, so it stays within 0 to 100.
     */
    private var progress = 0f
    private var callback: ProgressCallback? = null
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    fun setProgressCallBack(callback: ProgressCallback) {
        this.callback = callback
    }

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    fun getProgress(): Float = progress

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The thumb's radius is half the height, and the track starts and ends one radius in from
        // each side, so the thumb stays inside the view. The track is a quarter of the height,
        // centred.
        val radius = height / 2f
        val trackHeight = height / 4f
        val top = radius - trackHeight / 2
        canvas.drawRoundRect(radius, top, width - radius, top + trackHeight, trackHeight, trackHeight, trackPaint)
        // For width 200, height 40 and progress 50: radius 20, so x = 20 + 160 * 0.5 = 100.
        val x = radius + (width - 2 * radius) * progress / 100f
        canvas.drawRoundRect(radius, top, x, top + trackHeight, trackHeight, trackHeight, progressPaint)
        canvas.drawCircle(x, radius, radius, progressPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val radius = height / 2f
                // At least 1, so a view no wider than its height does not divide by zero or flip
                // the sign.
                val span = (width - 2 * radius).coerceAtLeast(1f)
                // In that example, x 10 gives -6.25, which setProgress stores as 0.
                setProgress((event.x - radius) / span * 100f)
                // toInt truncates, so 99.9 is reported as 99.
                callback?.onProgressChanged(progress.toInt())
                // Keeps parents such as scrolling lists from taking the gesture until the finger
                // lifts.
                parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
            }
        }
        // Consumes every event so the following moves keep arriving.
        return true
    }
}
