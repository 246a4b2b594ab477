/*
 * A centred popup showing a title, an optional message and two buttons that report the choice
 * through the callback and then close the popup. onCreate fills the views from the constructor
 * strings, and findViewCached memoizes view lookups in cachedViews until clearViewCache empties
 * it.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2

@SuppressLint("ViewConstructor")
class CustomDialog(
    activity: Activity, private val title: String, private val message: String,
    private val cancelText: String = "",  private val exitText: String = "", private val callback: Callback2<Int>,
) : BaseCenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_custom_dialog
    }

    /**
     * Leaves 64dp in total beside the popup; on a 1080 px screen at density 3 that is 1080 - 192 =
     * 888 px.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        (findViewCached(R.id.tvTitle) as TextView).text = title
        if (message.isEmpty()) {
            (findViewCached(R.id.tvMessage) as TextView).visibility = View.GONE
        } else {
            (findViewCached(R.id.tvMessage) as TextView).text = message
        }

        // An empty label keeps the text from the layout.
        if(cancelText.isNotEmpty()){
            (findViewCached(R.id.tvCancel) as TextView).text = cancelText
        }
        (findViewCached(R.id.tvCancel) as TextView).setOnClickListener {
            // Cancel reports 1 and exit reports 0, each before the popup closes.
            callback.call(1)
            dismiss()
        }


        if(exitText.isNotEmpty()){
            (findViewCached(R.id.tvExit) as TextView).text = exitText
        }
        (findViewCached(R.id.tvExit) as TextView).setOnClickListener {
            callback.call(0)
            dismiss()
        }
    }
    val cachedViews = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun findViewCached(id: Int): View? {
        return cachedViews.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
