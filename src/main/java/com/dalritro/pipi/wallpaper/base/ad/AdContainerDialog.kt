/*
 * Full-screen popup that, on creation, wraps its flAdRoot FrameLayout in an AdContainer and asks
 * the AdSlot2 listener to show into it for the host activity. The listener must be set before
 * onCreate runs, or nothing is shown.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AdContainer
import unnamed.AdSlot2

class AdContainerDialog constructor(activity: Activity) :
    BaseFullScreenPopupView(activity) {

    private var listener: AdSlot2? = null


    /**
     * Memoizes lookups by view id; misses return null and are not stored, so they are retried on
     * each call.
     */
    val viewCache24: MutableMap<Int, View?> = LinkedHashMap()

    var mActivity: Activity = activity

    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_screen_ad_container
    }

    public override fun onCreate() {
        super.onCreate()
        val dataContainer = AdContainer()
        // A missing view passes null; a view of another type throws ClassCastException.
        dataContainer.setContainer(findViewCached(R.id.flAdRoot) as FrameLayout?)
        listener?.showInView(mActivity, dataContainer)
    }

    /**
     * getListener
     */
    fun getListener(): AdSlot2? {
        return listener
    }

    /**
     * 更新listener
     */
    fun updateListener(listener: AdSlot2?) {
        // Unlike setListener, this accepts null, which clears the slot.
        this.listener = listener
    }

    /**
     * setListener
     */
    fun setListener(listener: AdSlot2) {
        this.listener = listener
    }


    override fun clearViewCache() {
        viewCache24.clear()
    }

    override fun findViewCached(id: Int): View? {
        val view = viewCache24[id]
        return view ?: findViewById<View>(id)?.also {
            viewCache24[id] = it
        }
    }

}
