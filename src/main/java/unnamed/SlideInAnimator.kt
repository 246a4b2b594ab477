/*
 * Slides a view in along the x axis and back out again. prepare shrinks the view to scale 0, hides
 * it, rotates it to 360 and offsets it by the screen height. animateIn and animateOut animate only
 * translationX, over 600 ms with a fast-out-slow-in curve.
 */
package unnamed

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.blankj.utilcode.util.ScreenUtils

class SlideInAnimator : BaseViewAnimator() {

    /**
     * Read once when the animator is constructed and used as the offscreen x offset.
     */
    var screenHeight = ScreenUtils.getScreenHeight().toFloat()

    override fun prepare() {
        view.scaleX = 0f
        view.scaleY = 0f
        view.alpha = 0f
        view.rotation = 360f
        view.translationX = screenHeight
    }

    override fun animateIn() {
        view.animate()
            .translationX(0f)
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(600)
            .start()
    }

    override fun animateOut() {
        view.animate()
            .translationX(screenHeight)
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(600)
            .start()
    }
}
