/*
 * Lays out and measures its children at a widget design size, then draws them scaled to the view's
 * real size and maps touches back by the same factors. getWidgetSize supplies that design size:
 * the array from setForceWidgetSize while it is set, otherwise a size looked up for the category
 * from setCategory. Touch mapping divides by the factors stored in the latest dispatchDraw, which
 * stay 1 before the first draw.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import unnamed.TextCodec
import unnamed.WidgetSizeUtil

/**
 *
 * 桌面小组件的根布局：内容按小组件尺寸进行测量和布局，再按比例缩放到实际尺寸绘制。
 *
 */
class WidgetScaleLayout : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, -1)
    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    )

    /**
     * 设置小组件类别，尺寸按类别获取
     */
    fun setCategory(category: String) {
        mCategory = category
        mCustomSize = null
    }

    /**
     * 强制指定小组件尺寸，不再按类别获取
     */
    fun setForceWidgetSize(size: IntArray) {
        mCategory = TextCodec.decode("")
        // Every caller of getWidgetSize reads index 0 as width and index 1 as height, so the array
        // needs at least two entries.
        mCustomSize = size
    }

    /**
     * 强制指定的尺寸，为空时按类别获取
     */
    private var mCustomSize: IntArray? = null

    /**
     * 内容尺寸到实际尺寸的缩放比例
     */
    private var scaleX = 1f
    private var scaleY = 1f

    private var mCategory = TextCodec.decode("")

    /**
     * 获取要设置的小组件尺寸，如果设置了强制尺寸就用设置的值，否则根据Category去获取尺寸
     */
    private fun getWidgetSize(): IntArray {
        return mCustomSize ?: WidgetSizeUtil.getSizeDimensOrDefault(context, mCategory)

    }

    override fun dispatchDraw(canvas: Canvas?) {
        val size = getWidgetSize()
        canvas ?: return
        // Example: a 200 x 100 design size drawn into a 400 x 300 view gives scaleX 2 and scaleY
        // 3. The axes scale independently, so the aspect ratio is not kept.
        scaleX = width * 1f / size[0]
        scaleY = height * 1f / size[1]
        canvas.save()
        canvas.scale(scaleX, scaleY)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        if(forceInterceptTouchEvent){
            return false
        }
        // Undoes the draw scale so children get design-space coordinates: with scaleX 2, a touch
        // at x 100 reaches them at x 50. Only the copy is moved and then recycled, so the incoming
        // event is left unchanged.
        val changedX = ev.x / scaleX
        val changedY = ev.y / scaleY
        val changedEv = MotionEvent.obtain(ev)
        changedEv.setLocation(changedX, changedY)
        val result = super.dispatchTouchEvent(changedEv)
        changedEv.recycle()
        return result
    }

    /**
     * 为 true 时拦截触摸事件，子 View 不再收到
     */
    var forceInterceptTouchEvent = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (forceInterceptTouchEvent) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val size = getWidgetSize()
        super.onLayout(changed, left, top, left + size[0], top + size[1])
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = getWidgetSize()
        val myWidth = MeasureSpec.getSize(widthMeasureSpec)
        val myHeight = MeasureSpec.getSize(heightMeasureSpec)
        val childWidthSpec =
            MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY)
        val childHeightSpec =
            MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY)
        super.onMeasure(childWidthSpec, childHeightSpec)
        // Children were measured at exactly the design size, but this view reports the size the
        // parent offered, whatever the spec mode. dispatchDraw bridges the gap with its scale.
        setMeasuredDimension(myWidth, myHeight)
    }

    var onWindowVisibilityChangedListener: OnWindowVisibilityChangedListener? = null

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }

    interface OnWindowVisibilityChangedListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }

    // 按 id 缓存查找到的子 View
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // The return inside the lambda leaves findCachedView with null, so a missing id is never
        // cached and is looked up again next time.
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

}
