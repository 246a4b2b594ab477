/*
 * Full-screen popup base that reports show and dismiss to AdEventTracker, caches view lookups by
 * id, and lets subclasses decide whether a touch outside closes it.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.impl.FullScreenPopupView
import unnamed.AdEventTracker

open class BaseFullScreenPopupView(context: Context) : FullScreenPopupView(context) {
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate() {
        super.onCreate()
        // Read once at creation. A subclass returns false from isDismissOnTouchOutside to keep the
        // popup open when the user touches outside it.
        dismissOnTouchOutside = isDismissOnTouchOutside()
    }

    open fun isDismissOnTouchOutside(): Boolean = true

    public override fun onShow() {
        super.onShow()
        AdEventTracker.trackDismiss(this)
    }

    public override fun onDismiss() {
        super.onDismiss()
        AdEventTracker.trackShow(this)
    }

    open fun findViewCached(id: Int): View? =
        viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }


    open fun clearViewCache() = viewCache.clear()
}
