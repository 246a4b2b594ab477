/*
 * Animates a header's translationY with one ValueAnimator shared by scrollTo, reset and fling,
 * notifying the CoordinatorLayout on every frame so views depending on the header follow it. Each
 * move reports through its own listener method when its animation ends.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Moves a header (its translationY) to an offset, animated: open to the limit, back to 0, or by a fling
 */
class FlingHelper(private val parent: CoordinatorLayout, private val header: View) {

    interface FlingListener {
        fun onFlingStart(header: View?, child: View?, dx: Float, dy: Float)
        fun onFlingEnd()
        fun onOpen()
        fun onClose()
    }

    private var listener: FlingListener? = null
    private var target: View? = null
    private var animator: ValueAnimator? = null

    fun setFlingListener(listener: FlingListener?) {
        this.listener = listener
    }

    fun setTarget(target: View?) {
        this.target = target
    }

    fun scrollTo(offset: Int) = animateTo(offset.toFloat()) { listener?.onOpen() }

    fun reset() = animateTo(0f) { listener?.onClose() }

    /**
     * distance is added to the current translationY; the velocities only go to onFlingStart, with
     * the target as child, and do not set the animation's speed.
     */
    fun fling(distance: Int, velocityX: Float, velocityY: Float) {
        listener?.onFlingStart(header, target, velocityX, velocityY)
        animateTo(header.translationY + distance) { listener?.onFlingEnd() }
    }

    private fun animateTo(y: Float, onEnd: () -> Unit) {
        // Cancelling the running move still fires its end listener, as Animator.cancel ends with
        // onAnimationEnd, so an interrupted move reports onOpen, onClose or onFlingEnd without
        // reaching its target.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(header.translationY, y).apply {
            addUpdateListener {
                header.translationY = it.animatedValue as Float
                parent.dispatchDependentViewsChanged(header)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = onEnd()
            })
            start()
        }
    }
}
