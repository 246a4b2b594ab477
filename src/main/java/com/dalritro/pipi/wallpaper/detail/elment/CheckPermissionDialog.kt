/*
 * Shows a centered popup whose hint text is built in onCreate from three decoded segments, with
 * the middle one chosen by style. Each of the two answer buttons reports the dialog's style and a
 * choice number through OptionCallBack and then dismisses. Call withCallBack before the popup is
 * shown, because a null callBack means the choice is dropped and the popup just closes.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.TextCodec

/**
 * 检查权限结果
 */
class CheckPermissionDialog(var activity: Activity, var style: Int = 0) :
        BaseCenterPopupView(activity) {

    /**
     * Implementations get back the style the dialog was built with, unchanged, plus choice 0 from
     * tvNoOpened or 1 from tvOpened.
     */
    interface OptionCallBack {
        fun onOptionSelected(style: Int, choice: Int)
    }

    /**
     * The width cap leaves 32dp on each side; on a 1080px-wide screen at density 3 that is 1080 -
     * 192 = 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    var callBack: OptionCallBack ?= null

    /**
     * Returns this so it can be chained onto the constructor call.
     */
    fun withCallBack(callBack: OptionCallBack?): CheckPermissionDialog {
        this.callBack = callBack
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_check_permission_dialog
    }

    override fun onCreate() {
        super.onCreate()

        // Styles 1 and 2 pick different decoded segments; any other value, including the default
        // 0, adds nothing between the fixed prefix and suffix.
        val restoreOrLockedStr = when (style) {
            1 -> {
                TextCodec.decode("")
            }
            2 -> {
                TextCodec.decode("")
            }
            else -> {
                ""
            }
        }

        val hintStr = TextCodec.decode("") + restoreOrLockedStr + TextCodec.decode("")
        findViewById<TextView>(R.id.tvHintInfo).text = hintStr

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }

        findViewById<TextView>(R.id.tvNoOpened).setOnClickListener {
            onNotOpenedClick(it)
        }

        findViewById<TextView>(R.id.tvOpened).setOnClickListener {
            onOpenedClick(it)
        }
    }

    /**
     * Closing skips the callback, so the caller hears about neither choice.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onNotOpenedClick(view: View) {
        callBack?.onOptionSelected(style, 0)
        dismiss()
    }

    private fun onOpenedClick(view: View) {
        callBack?.onOptionSelected(style, 1)
        dismiss()
    }
}
