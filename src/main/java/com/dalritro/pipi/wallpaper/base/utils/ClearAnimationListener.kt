/*
 * Listener for an Animation that clears the view's animation once it ends; start and repeat events
 * do nothing.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View
import android.view.animation.Animation

/**
 * 动画监听器，在动画结束时清除View中的动画
 */
class ClearAnimationListener(private val view: View) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        // ignore
    }

    override fun onAnimationEnd(animation: Animation) {
        view.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation) {
        // ignore
    }

}
