/*
 * Bottom popup base that reports show and dismiss to AdEventTracker and caches view lookups by id;
 * the dismissal itself is handed to postToMain.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import unnamed.AdEventTracker

open class BaseBottomPopupView(context: Context) : BottomPopupView(context) {
    private val viewCache = mutableMapOf<Int, View>()

    override fun dismiss() {
        AdEventTracker.trackShow(this)
        // The framework dismiss runs inside the posted block, not during this call.
        postToMain { super.dismiss() }
    }

    public override fun onShow() {
        super.onShow()
        AdEventTracker.trackDismiss(this)
    }

    open fun findViewCached(id: Int): View? =
        viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }


    open fun clearViewCache() = viewCache.clear()
}
