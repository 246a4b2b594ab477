package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.impl.FullScreenPopupView
import unnamed.AdEventTracker

open class BaseFullScreenPopupView(context: Context) : FullScreenPopupView(context) {
    private val viewCache = mutableMapOf<Int, View>()

    public override fun 想玩转畅畅玩转畅转畅() {
        super.想玩转畅畅玩转畅转畅()
        AdEventTracker.trackDismiss(this)
    }

    public override fun 玩想想想玩玩想想() {
        super.玩想想想玩玩想想()
        AdEventTracker.trackShow(this)
    }

    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findViewCached(id: Int): T? =
        viewCache.getOrPut(id) { findViewById<T>(id) ?: return null } as T


    open fun clearViewCache() = viewCache.clear()
}
