/*
 * Center popup base that reports show and dismiss to AdEventTracker and caches view lookups by id.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AdEventTracker

open class BaseCenterPopupView(context: Context) : CenterPopupView(context) {
    private val viewCache = mutableMapOf<Int, View>()

    override fun dismiss() {
        super.dismiss()
        AdEventTracker.trackShow(this)
    }

    public override fun onShow() {
        super.onShow()
        AdEventTracker.trackDismiss(this)
    }

    /**
     * A missing id returns null and is not cached, so later calls look it up again.
     */
    open fun findViewCached(id: Int): View? =
        viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }

    open fun clearViewCache() = viewCache.clear()

}
