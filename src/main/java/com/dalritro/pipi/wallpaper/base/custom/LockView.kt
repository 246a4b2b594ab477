/*
 * A layout that inflates layout_lock_view, shows a background image and is dragged upward to
 * dismiss. onTouchEvent moves the content with the finger through scrollTo. On release it either
 * animates the content up by the measured height and passes 1 to dismissCallback, or animates back
 * to zero. The Scroller drives the animation, and computeScroll steps it each frame. After a
 * dismiss, touchEnabled stays false, so later touches are ignored.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import androidx.annotation.IdRes
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback2
import unnamed.TextCodec

class LockView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var downY = 0f
    private var currentY = 0f
    /**
     * Height from the last onMeasure; the dismiss animation scrolls by this amount.
     */
    private var height = 0
    var dismissCallback: Callback2<Int>? = null
    private var dismissThreshold = 350  // 触发关闭的滚动距离阈值
    private var touchEnabled = true

    private val mScroller by lazy { Scroller(context) }

    /**
     * Turns an absolute target into deltas from the current scroll, as startScroll expects; for
     * example, scrollY 400 with target 0 gives a delta of -400.
     */
    private fun smoothScrollTo(deltaX: Int, deltaY: Int) {
        startSmoothScroll(deltaX - scrollX, deltaY - scrollY)
    }

    private fun startSmoothScroll(deltaX: Int, deltaY: Int) {
        Tag.TAG.log(TextCodec.decode("") + scrollY + TextCodec.decode("") + deltaY + " ")
        // The X start is always 0, so only vertical movement is animated.
        mScroller.startScroll(0, scrollY, deltaX, deltaY)
        invalidate() // 触发重绘
    }

    override fun computeScroll() {
        super.computeScroll()
        // Each frame moves to the Scroller's current position and invalidates again until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            invalidate()
        }
    }

    init {
        val rootV = LayoutInflater.from(context).inflate(R.layout.layout_lock_view, this, false)
        addView(rootV)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        height = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                currentY = event.y
                val deltaY = currentY - downY
                // Follows only upward drags, or any drag once already scrolled; a finger 200 px
                // above the down point gives scrollY 200.
                if (deltaY < 0f || scrollY > 0) {
                    scrollTo(0, (-1 * deltaY).toInt()) // 跟随手指移动
                }
            }
            MotionEvent.ACTION_UP -> {
                // 如果滚动超过阈值，触发关闭
                if (scrollY > dismissThreshold) {
                    smoothScrollTo(0, height)
                    touchEnabled = false
                    dismissCallback?.call(1)
                } else {
                    // 回弹到原位置
                    smoothScrollTo(0, 0)
                }
                invalidate()
            }
        }
        // Consuming every event keeps MOVE and UP arriving after DOWN.
        return true
    }

    fun setDismissListener(call: Callback2<Int>?) {
        dismissCallback = call
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val url = wallPaperBean.videoImg
        // Posting loads the image once imgBg is attached; the !! throws if the layout has no
        // imgBg.
        findCachedView<ImageView>(R.id.imgBg)!!.post { loadBackground(this, url) }
    }

    private fun loadBackground(view: LockView, url: String?) {
        Glide.with(view.context).load(url).into(view.findCachedView<ImageView>(R.id.imgBg)!!)
    }

    /**
     * Entries stay until clearViewCache, so replaced child views are still returned from here.
     */
    private val viewCache = mutableMapOf<Int, View>()

    // 提供一个手动清除缓存的方法
    fun clearViewCache() {
        viewCache.clear()
    }

    // 缓存 findViewById 的结果
    fun <T : View> findCachedView(@IdRes id: Int): T? =
        viewCache[id] as? T ?: (findViewById<T>(id)?.also { viewCache[id] = it })

}
