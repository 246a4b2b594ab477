/*
 * Fades a view in or out, cancelling any running fade first so that a new call takes over from the
 * old one.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/** Fades a view in or out. */
object AnimationUtils {

    enum class AnimationState { STATE_SHOWN, STATE_HIDDEN }

    fun animateTo(view: View, state: AnimationState, duration: Long) {
        view.animate().cancel()
        if (state == AnimationState.STATE_SHOWN) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(duration).start()
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction {
                view.visibility = View.GONE
                // Alpha goes back to 1 once the view is gone, so a later plain visibility change
                // shows the view fully.
                view.alpha = 1f
            }.start()
        }
    }
}
