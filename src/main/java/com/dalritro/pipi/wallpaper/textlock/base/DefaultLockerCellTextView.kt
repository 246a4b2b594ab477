/*
 * Draws a grid cell's label text centered on its hit circle, with the color chosen by the style
 * code. One lazily built paint with an 18sp text size is reused for every draw call. Each call
 * overwrites the paint's color, so style codes other than NORMAL and RESET keep whichever color
 * was set last.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.ColorLineStyle
import unnamed.HitCircle
import unnamed.LockerCellView
import unnamed.TextCodec

/**
 * 默认实现的九宫格 cell 文本绘制实现类
 *
 * 该类实现 `LockerCellView`，用于在九宫格控件中绘制 cell 的文本内容。
 * 根据 `TextLockStyle` 来设置文本的颜色，并在指定的 `HitCircle` 位置绘制文本。
 */
open class DefaultLockerCellTextView(val lockView: ColorLineStyle) : LockerCellView {

    // 定义用于绘制文本的画笔，延迟初始化
    private val paint: Paint by lazy {
        Paint().apply {
            textSize = ConvertUtils.sp2px(18f).toFloat()
            color = Color.parseColor(TextCodec.decode(""))
        }
    }

    /**
     * Reading paint here runs the lazy initializer, so the fill style is set once before any draw.
     */
    init {
        // 设置画笔的绘制样式为填充模式
        paint.style = Paint.Style.FILL
    }

    /**
     * 绘制 cell 的文本内容
     *
     * @param canvas 用于绘制的画布
     * @param hitCircle cell 的命中圆信息，包含文本、中心坐标和半径
     * @param isSelected cell 是否被选中
     * @param lockMode 当前锁屏模式
     * @param styleType 九宫格的样式类型，用于设置画笔颜色
     */
    override fun draw(canvas: Canvas, hitCircle: HitCircle, isSelected: Boolean, lockMode: LockViewMode, styleType: Int) {
        val count = canvas.save()

        // 根据 styleType 设置画笔颜色
        if (styleType == TextLockStyle.NORMAL.code) {
            paint.color = Color.parseColor(TextCodec.decode(""))
        } else if (styleType == TextLockStyle.RESET.code) {
            paint.color = Color.parseColor(TextCodec.decode(""))
        }

        val text = hitCircle.text
        // Null or empty text draws nothing, but the paint color has already been changed above.
        if (!TextUtils.isEmpty(text)) {
            // 计算文本的宽度
            val textWidth = paint.measureText(text)
            val thatDescent = paint.fontMetrics.descent
            val thatAscent = paint.fontMetrics.ascent

            Log.i(TextCodec.decode(""), "${TextCodec.decode("")}$thatDescent${TextCodec.decode("")}$thatAscent")

            val descent = paint.fontMetrics.descent
            val ascent = paint.fontMetrics.ascent
            // Ascent is negative, so (descent - ascent) is the full glyph height. With descent 5,
            // ascent -17 and bottom 6, the baseline is centerY + 11 - 6 = centerY + 5, which
            // places the glyphs roughly centered vertically on the circle.
            val centerY = hitCircle.centerY + (descent - ascent) / 2 - paint.fontMetrics.bottom
            Log.i(TextCodec.decode(""), "${TextCodec.decode("")}$centerY")

            // 在 cell 的中心位置绘制文本
            canvas.drawText(hitCircle.text, hitCircle.centerX - textWidth / 2, centerY, paint)
        }

        // 恢复画布状态
        canvas.restoreToCount(count)
    }
}
