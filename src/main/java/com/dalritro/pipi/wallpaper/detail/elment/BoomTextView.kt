/*
 * A text view that pulses its own scale without end and keeps a per-id lookup cache. A new
 * startBoomAnimation call cancels the prior animator, and detaching from the window stops the
 * loop.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

class BoomTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    val viewCache = mutableMapOf<Int, View>()
    var anim: ValueAnimator? = null

    // Endless pulse: scales the view between 100% and 105%
    fun startBoomAnimation() {
        anim?.cancel()
        // Animated values 100 to 105 to 100, divided by 100, scale the text from 1.0 to 1.05 and
        // back each 1500 ms, looping forever.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { animation ->
                val value = (animation.animatedValue as Float) / 100
                scaleX = value
                scaleY = value
            }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anim?.cancel()
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    fun findCachedViewById(viewId: Int): View? {
        // As a non-group view, it can only find itself by id; a miss returns null uncached, so
        // later calls look again.
        return viewCache.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }

}
