/*
 * A ConstraintLayout that resizes itself and its children by scaleFactor, relative to the size it
 * was first laid out at. onSizeChanged keeps recording the size until both dimensions are
 * non-zero. After that, each onMeasure forces an exact size of original times scaleFactor and
 * rescales every child's layout params and text. Children are rescaled by the ratio between the
 * new factor and lastScaleFactor, so their params always hold current scaled values. Setting
 * scaleFactor only requests layout, and the scaling happens in the next measure pass.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.Logger
import unnamed.TextCodec

/**
 * 可缩放的ConstraintLayout，支持根据缩放因子调整子视图的大小和位置
 *
 * @property scaleFactor 缩放因子，默认为1.0（原始大小）
 */
class ScalableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val logTag = TextCodec.decode("")
    
    /**
     * 缩放因子，控制组件的缩放比例
     * 改变时会触发重新布局
     */
    var scaleFactor: Float = 1.0F
        set(value) {
            field = value
            // Nothing is resized here, and onMeasure does the work on the next pass.
            requestLayout()
        }
    
    /**
     * Holds the factor the children's params currently reflect. Only onMeasure updates it, after
     * every child has been scaled.
     */
    var lastScaleFactor: Float = 1.0F // 上次使用的缩放因子

    /** 原始宽度（像素） */
    private var originalWidth: Int = 0

    /** 原始高度（像素） */
    private var originalHeight: Int = 0

    /**
     * 根据缩放因子调整子视图的大小和边距
     *
     * @param child 需要调整的子视图
     */
    private fun scaleChild(child: View) {
        // With an unchanged factor the ratio would be 1, so this skips rewriting params, logging
        // and resetting text size on repeated measure passes.
        if (lastScaleFactor == scaleFactor) return
        // 子视图已按上次的缩放因子缩放过，只需按两次因子之比再缩放
        val ratio = scaleFactor / lastScaleFactor
        
        val scaledParams = child.layoutParams as ConstraintLayout.LayoutParams
        
        // 缩放宽度
        if (scaledParams.width > 0) {
            // Only positive fixed sizes are scaled, while 0 and negative size constants are left
            // untouched. For example, a width of 200px with the factor going from 1.0 to 1.5 gives
            // a ratio of 1.5 and 300px.
            scaledParams.width = (scaledParams.width * ratio).toInt()
        }
        
        // 缩放高度
        if (scaledParams.height > 0) {
            scaledParams.height = (scaledParams.height * ratio).toInt()
        }
        
        // 缩放边距
        scaledParams.leftMargin = (scaledParams.leftMargin * ratio).toInt()
        scaledParams.topMargin = (scaledParams.topMargin * ratio).toInt()
        scaledParams.rightMargin = (scaledParams.rightMargin * ratio).toInt()
        scaledParams.bottomMargin = (scaledParams.bottomMargin * ratio).toInt()
        
        // 缩放约束相关的最大、最小尺寸
        scaledParams.matchConstraintMaxWidth = 
            (scaledParams.matchConstraintMaxWidth * ratio).toInt()
        scaledParams.matchConstraintMaxHeight = 
            (scaledParams.matchConstraintMaxHeight * ratio).toInt()
        scaledParams.matchConstraintMinWidth = 
            (scaledParams.matchConstraintMinWidth * ratio).toInt()
        scaledParams.matchConstraintMinHeight = 
            (scaledParams.matchConstraintMinHeight * ratio).toInt()
            
        // 应用调整后的参数
        child.layoutParams = scaledParams
        
        // 如果是TextView，还需要调整文字大小（以像素为单位）
        if (child is TextView) {
            Logger.log(
                logTag,
                TextCodec.decode("") + child.text +
                    TextCodec.decode("") + scaledParams.width +
                    TextCodec.decode("") + scaledParams.height
            )
            // textSize is read in pixels, so setting it in pixels keeps the scale exact: 24px at a
            // ratio of 1.5 becomes 36px.
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, child.textSize * ratio)
        }
    }

    /**
     * 重写测量方法，根据缩放因子调整视图大小
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Until both originals are known, children are left alone and lastScaleFactor keeps its
        // old value, so a factor set earlier is applied in full on the first scaled pass.
        if (originalWidth > 0 && originalHeight > 0) {
            // 使用缩放因子计算新的尺寸
            val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                (originalWidth * scaleFactor).toInt(), MeasureSpec.EXACTLY
            )
            // For example, an original size of 400x600 at factor 0.5 gives an exact 200x300,
            // whatever the parent offered.
            val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                (originalHeight * scaleFactor).toInt(), MeasureSpec.EXACTLY
            )

            // 调整所有子视图
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Children are scaled before super.onMeasure so the parent measures them with the
                // updated params.
                scaleChild(child)
            }
            lastScaleFactor = scaleFactor

            // 调用父类测量
            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
        } else {
            // 原始尺寸未知时，使用默认测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * 重写尺寸变化监听，保存原始尺寸
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        
        // 只在原始尺寸尚未记录时保存原始尺寸
        if (originalWidth == 0 || originalHeight == 0) {
            // This also fires after scaled measures. Keeping the first complete size stops the
            // scaled sizes from becoming the new base and compounding.
            originalWidth = w
            originalHeight = h
        }
    }
}
