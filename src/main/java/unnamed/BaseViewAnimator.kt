package unnamed

import android.view.View
import android.view.ViewPropertyAnimator
import com.lxj.xpopup.animator.PopupAnimator

/**
 * A popup animation (XPopup's PopupAnimator) written as prepare/reset, show/animateIn and hide/animateOut on the
 * popup's view (target, view).
 */
abstract class BaseViewAnimator : PopupAnimator() {
    val target: View get() = targetView
    val view: View get() = targetView

    /** True while the view is hidden or hiding. */
    var isHidden = false

    open fun reset() {}
    open fun prepare() = reset()
    open fun show() {}
    open fun animateIn() = show()
    open fun hide() {}
    open fun animateOut() = hide()

    /** Marks the view hidden for the run of the animation. */
    fun wrapAnimation(animator: ViewPropertyAnimator): ViewPropertyAnimator {
        isHidden = true
        return animator
    }

    override fun initAnimator() = prepare()

    override fun animateShow() {
        isHidden = false
        animateIn()
    }

    override fun animateDismiss() = animateOut()
}
