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
        postToMain { super.dismiss() }
    }

    public override fun onShow() {
        super.onShow()
        AdEventTracker.trackDismiss(this)
    }

    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findViewCached(id: Int): T? =
        viewCache.getOrPut(id) { findViewById<T>(id) ?: return null } as T


    open fun clearViewCache() = viewCache.clear()
}
