package unnamed

import android.view.View
import android.view.ViewPropertyAnimator
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.enums.PopupAnimation

/**
 * A popup animation (XPopup's PopupAnimator) written as prepare/reset, show/animateIn and hide/animateOut on the
 * popup's view (target, view); made for a view (PopupTranslateAnimator) it also knows its duration and animation.
 */
abstract class BaseViewAnimator() : PopupAnimator() {
    lateinit var target: View
    val view: View get() = target

    @JvmField
    var duration: Int = 0

    @JvmField
    var animation: PopupAnimation? = null

    /** True while an observed animation runs (see wrapAnimation). */
    @JvmField
    var isShowing = false

    val isHidden: Boolean get() = isShowing

    constructor(target: View, duration: Int, animation: PopupAnimation) : this() {
        this.targetView = target
        this.target = target
        this.duration = duration
        this.animation = animation
    }

    open fun reset() {}
    open fun prepare() = reset()
    open fun show() {}
    open fun animateIn() = show()
    open fun hide() {}
    open fun animateOut() = hide()

    /** Marks the animation running until it ends. */
    fun wrapAnimation(animator: ViewPropertyAnimator): ViewPropertyAnimator {
        isShowing = true
        return animator.withEndAction { isShowing = false }
    }

    fun observeAnimator(animator: ViewPropertyAnimator): ViewPropertyAnimator = wrapAnimation(animator)

    override fun initAnimator() {
        target = targetView
        prepare()
    }

    override fun animateShow() {
        isShowing = false
        animateIn()
    }

    override fun animateDismiss() = animateOut()
}
