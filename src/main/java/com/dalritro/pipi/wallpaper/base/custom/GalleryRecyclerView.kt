/*
 * Scales each child as it is drawn, based on where its left edge sits horizontally inside this
 * view, so items shrink as they move away from the middle. The work happens in drawChild on every
 * draw pass, so the scale follows the children as they scroll. It sets each child's scale and
 * pivot properties directly before handing drawing to RecyclerView.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import unnamed.TextCodec

class GalleryRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val minScale = 0.5f

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val childW = child.width - child.paddingLeft - child.paddingRight
        val childH = child.height - child.paddingTop - child.paddingBottom

        val containerW = width
        // If a child is at least as wide as this view, it is drawn with no new scale, so it keeps
        // whatever scale an earlier pass left on it.
        if (containerW <= child.width) {
            return super.drawChild(canvas, child, drawingTime)
        }
        // The left position at which the child's content width would sit centered; integer
        // division drops any half pixel.
        val scaleOffW = (containerW - childW) / 2
        val childLeft = child.left
        Log.d(TextCodec.decode(""), TextCodec.decode("") + child.hashCode() + TextCodec.decode("") + (childLeft))

        Math.abs(childLeft - scaleOffW)

        // Children shrink towards minScale the farther they sit from the horizontal center
        var scale: Float
        // With width 1000 and content width 400, so scaleOffW 300: a left edge of 300 gives 0.5 +
        // 700/1400 = 1.0, and left edges of 1000 or -400 give 0.5, so scale falls linearly from 1
        // at center to minScale once fully off either edge.
        if (childLeft > scaleOffW) {
            scale = minScale + (1 - minScale) * 2 * (containerW - childLeft) / (containerW + childW)
        } else {
            scale = minScale + (1 - minScale) * 2 * (childLeft + childW) / (containerW + childW)
        }
        // A pivot at the content center keeps the shrink centered on the child instead of its
        // top-left corner.
        child.pivotX = (childW / 2).toFloat()
        child.pivotY = (childH / 2).toFloat()
        child.scaleX = scale
        child.scaleY = scale
        return super.drawChild(canvas, child, drawingTime)
    }


}
