/*
 * A FrameLayout that stops its parent from intercepting touches on every dispatch and memoizes
 * findViewById lookups in a map until clearCache is called.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class SuperFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Keep the parent from intercepting the touches meant for this layout
        this.parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    val cachedViews = mutableMapOf<Int, View>()

    fun clearCache() {
        cachedViews.clear()
    }

    fun findCachedViewById(id: Int): View? {
        // Missing ids return null without being stored, so later calls search again, while found
        // views stay cached until clearCache.
        return cachedViews.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
