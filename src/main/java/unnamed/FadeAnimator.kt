/*
 * Fades the target view between transparent and opaque with fixed-duration alpha animations; reset
 * makes it transparent at once.
 */
package unnamed

class FadeAnimator : BaseViewAnimator() {
    private var animationDuration: Long = 300L

    public override fun reset() {
        target.setAlpha(0f)
    }

    override fun hide() {
        // An already hidden view starts no second fade.
        if (isHidden) {
            return
        }
        wrapAnimation(target.animate().alpha(0f).setDuration(animationDuration)
            .withLayer()).start()
    }

    override fun show() {
        target.animate().alpha(1f).setDuration(animationDuration).withLayer().start()
    }
}
