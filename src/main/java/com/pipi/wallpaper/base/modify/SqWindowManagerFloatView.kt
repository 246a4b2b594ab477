/*
 * Adds a small TEST label to the top-right corner of the given activity's window through its
 * WindowManager.
 */
package com.pipi.wallpaper.base.modify

import android.app.Activity
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

/**
 * 测试模式悬浮标记：在当前页面窗口右上角显示的小标签
 */
class SqWindowManagerFloatView(private val activity: Activity) {

    private val view = TextView(activity).apply {
        text = "TEST"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.argb(160, 0, 0, 0))
        setPadding(12, 6, 12, 6)
    }

    fun show() {
        // Skips a finishing activity and a label already attached, so repeated calls add it once.
        if (activity.isFinishing || view.parent != null) return
        // Not focusable and not touch-modal, so touches outside the label still reach the page.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP or Gravity.END }
        activity.windowManager.addView(view, params)
    }
}
