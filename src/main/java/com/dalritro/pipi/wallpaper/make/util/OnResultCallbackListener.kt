/*
 * Base activity for results from the picture selector. Callers set a request code and a result
 * class before a selection starts. onResult passes a non-empty media list to the subclass's
 * handleResult along with those two values, and calls onCancel when the list is null or empty. It
 * also keeps an id-to-view cache for findViewCached.
 */
package com.dalritro.pipi.wallpaper.make.util

import android.view.View
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.base.BaseActivity

/**
 * 图片、视频选择回调处理Activity.
 */
abstract class OnResultCallbackListener<T> : BaseActivity(),
    com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia>{
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap<Int, View>()
    /**
     * Stays -1 until setRequestCode is called.
     */
    private var requestCode = -1
    private var resultClass: Class<*>? = null

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun setResultClass(resultClass: Class<*>?) {
        this.resultClass = resultClass
    }

    abstract fun handleResult(requestCode: Int, resultClass: Class<*>, localMedia: ArrayList<LocalMedia>)

    override fun onResult(localMedia: ArrayList<LocalMedia>?) {
        if (localMedia == null || localMedia.size <= 0) {
            onCancel()
            return
        }
        // resultClass must be set before a result arrives, or the non-null assertion throws.
        handleResult(requestCode, resultClass!!, localMedia)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        val view =
            viewCache[id] ?: findViewById<View>(id) ?: return null
        viewCache[id] = view
        return view
    }
}
