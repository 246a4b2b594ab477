/*
 * Bridges ad-slot lifecycle events to a caller's lambda: create, resume and stop invoke it;
 * resume, stop and destroy first call AdManager.update(); start does nothing.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.AdManager
import unnamed.AdSlot
import unnamed.LifecycleAdapter

class WallPaperAdLifecycle(private val callback: () -> Unit) : LifecycleAdapter() {
    override fun onStart(adSlot: AdSlot) {

    }

    override fun onCreate(adSlot: AdSlot) {
        callback.invoke()
    }

    override fun onResume(adSlot: AdSlot) {
        AdManager.update()
        callback.invoke()
    }

    override fun onStop(adSlot: AdSlot) {
        AdManager.update()
        callback.invoke()
    }

    override fun onDestroy(adSlot: AdSlot) {
        AdManager.update()
    }
}
