/*
 * Animator listeners that clean up after an effect animation ends, whether it ran out or was
 * cancelled: one sets its view to GONE, the other removes a still-attached floating root from its
 * window manager.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.WindowManager

/** 特效动画播完后隐藏显示它的视图 */
class EffectViewHideListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}

/** 特效悬浮窗的动画播完后移除窗口 */
class EffectWindowRemoveListener(private val root: View, private val windowManager: WindowManager) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (root.isAttachedToWindow) windowManager.removeView(root)
    }
}
