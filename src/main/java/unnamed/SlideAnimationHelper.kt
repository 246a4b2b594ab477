/*
 * Slides a View in or out with TranslateAnimation, measuring offsets in multiples of the view's
 * own height. The show methods return early if the view is already visible. Otherwise they make it
 * visible at once and animate it from an offset into place. The hide methods animate it from its
 * place outward and set GONE only when the animation ends. A single isAnimating flag in this
 * object is shared by both hide methods across every view.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * 滑动动画工具类
 * 提供滑入显示和滑出隐藏动画
 */
object SlideAnimationHelper {
    // 隐藏动画是否正在执行
    private var isAnimating = false

    /**
     * 从底部滑入并显示
     */
    fun slideDownAndShow(v: View, duration: Long) {
        if (v.visibility == View.VISIBLE) {
            return
        }
        v.visibility = View.VISIBLE
        // Y runs from 1.3 to 0 view heights: a 100 px tall view starts 130 px below its place and
        // rises into it over duration ms.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            1.3f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animation.duration = duration
        // Any animation still set on the view is cleared before the new one is attached.
        v.clearAnimation()
        v.animation = animation
    }

    /**
     * 从顶部滑入并显示
     */
    fun slideUpAndShow(v: View, duration: Long) {
        if (v.visibility == View.VISIBLE) {
            return
        }
        v.visibility = View.VISIBLE
        // Starts one full height above its place (Y -1.0) and moves down into it.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            -1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animation.duration = duration
        v.clearAnimation()
        v.animation = animation
    }

    /**
     * 向顶部隐藏动画（向上隐藏）
     */
    fun slideUpAndHide(v: View, duration: Long) {
        // Ignored when the view is not visible, or while any hide on any view is between its start
        // and end callbacks.
        if (v.visibility != View.VISIBLE || isAnimating) {
            return
        }
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            -1.0f
        )
        animation.duration = duration
        v.clearAnimation()
        v.animation = animation
        // isAnimating is set only when the animation actually starts and is cleared at the end
        // together with GONE, so the view stays visible for the whole slide.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                isAnimating = true
            }
            override fun onAnimationEnd(animation: Animation?) {
                v.visibility = View.GONE
                isAnimating = false
            }
            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    /**
     * 向底部隐藏动画（向下隐藏）
     */
    fun slideDownAndHide(v: View, duration: Long) {
        if (v.visibility != View.VISIBLE || isAnimating) {
            return
        }
        // Moves down 1.3 heights, the same offset slideDownAndShow starts from.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            1.3f
        )
        animation.duration = duration
        v.clearAnimation()
        v.animation = animation
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                isAnimating = true
            }
            override fun onAnimationEnd(animation: Animation?) {
                v.visibility = View.GONE
                isAnimating = false
            }
            override fun onAnimationRepeat(animation: Animation?) {
                TODO("Not yet implemented")
            }
        })
    }
}
