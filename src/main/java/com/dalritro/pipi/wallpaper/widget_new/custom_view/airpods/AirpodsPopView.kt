/*
 * Hosts an AirpodsView card inside a full-size frame. show slides the card in, and dismiss slides
 * it out, then reports to onDismissListener. Style, name and battery calls are passed straight to
 * the card, and clicks on the frame outside the card start a dismiss. Neither show nor dismiss
 * changes visibility or detaches this view.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.TextCodec

class AirpodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Lazy, so the lookup runs only after init has inflated the layout that holds the card.
     */
    private val airpodsView by lazy { findViewById<AirpodsView>(R.id.airpodsView) }
    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)

        // consumes clicks on the card so they don't reach the dismissing background
        airpodsView.setOnClickListener {
        }
        setOnClickListener {
            dismiss()
        }
    }

    /**
     * Replaces the empty listener set in init, so the card still consumes its clicks.
     */
    fun setAirpodsViewClickListener(listener: OnClickListener) {
        ClickUtils.applySingleDebouncing(airpodsView, listener)
    }

    fun setAirpodsStyle(style: String) {
        airpodsView.setStyle(style)
    }

    fun show() {
        animateIn()
    }

    /**
     * Slides the card from twice the pipi_dp_360 size to 0, for example from 720f if that
     * dimension is 360 px, over 300 ms after a 10 ms delay.
     */
    private fun animateIn() {
        val moveDown =
            ObjectAnimator.ofFloat(airpodsView, TextCodec.decode(""), context.getDimenPixelSize(R.dimen.pipi_dp_360).toFloat() * 2, 0f)
        moveDown.duration = 300
        moveDown.startDelay = 10
        moveDown.interpolator = AccelerateDecelerateInterpolator()
        moveDown.start()
    }

    /**
     * With skipAnim the listener fires at once; otherwise it fires only from onAnimationEnd, so a
     * cancelled exit never reports. The exit covers 0 to one pipi_dp_360, half the entry distance.
     */
    private fun performDismiss(skipAnim: Boolean) {
        if (skipAnim) {
            onDismissListener?.onDismiss()
            return
        }
        val moveDown =
            ObjectAnimator.ofFloat(
                airpodsView,
                TextCodec.decode(""),
                0f,
                context.getDimenPixelSize(R.dimen.pipi_dp_360).toFloat()
            )
        moveDown.duration = 300
        moveDown.startDelay = 10
        moveDown.interpolator = AccelerateDecelerateInterpolator()

        moveDown.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator?) {}

            override fun onAnimationEnd(animation: android.animation.Animator?) {
                onDismissListener?.onDismiss()
            }

            override fun onAnimationCancel(animation: android.animation.Animator?) {}

            override fun onAnimationRepeat(animation: android.animation.Animator?) {}
        })
        moveDown.start()
    }

    var onDismissListener: OnDismissListener? = null

    fun setBattery(battery: Int, isCharging: Boolean) {
        airpodsView.setBattery(battery, isCharging)
    }

    fun setName(name: String) {
        airpodsView.setName(name)
    }

    fun interface OnDismissListener {
        fun onDismiss()
    }
    fun dismiss(skipAnim: Boolean = false) {
        performDismiss(skipAnim)
    }

    fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Only hits are stored, because the non-local return null skips getOrPut's insert; stored
     * views stay until clearViewCache.
     */
    fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View?>(id) ?: return null
        }
    }
}
