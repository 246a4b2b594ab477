/*
 * A HorizontalScrollView that asks its parent not to intercept each touch event, so an enclosing
 * container does not take over its gestures. It also keeps an id-keyed view lookup cache.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import androidx.annotation.IdRes

class MyHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 禁止父容器拦截触摸事件
        parent.requestDisallowInterceptTouchEvent(true)
        // Repeated per event because a ViewGroup clears the disallow flag when a new gesture
        // starts.
        return super.dispatchTouchEvent(ev)
    }

    private val viewCache = mutableMapOf<Int, View>()

    /** 清除缓存 **/
    fun clearViewCache() {
        viewCache.clear()
    }

    /** 查找缓存View **/
    fun <T : View> findCachedView(@IdRes id: Int): T? =
        viewCache[id] as? T ?: (findViewById<T?>(id)?.also { viewCache[id] = it })

}
