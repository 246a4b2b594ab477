/*
 * Shows a centred agreement popup whose text wraps the app name between two decoded fragments.
 * Agree passes 200 to customCallBack and then dismisses. Cancel only dismisses, so the caller is
 * never told about a refusal. The width is fixed to the screen width minus 48dp.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2
import unnamed.TextCodec

class ConfirmAgreementDialog(
    context: Context,
    var customCallBack: Callback2<Int>,
) : BaseCenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        (findCachedViewById(R.id.tv1) as TextView).text =  TextCodec.decode("")+ StringUtils.getString(R.string.app_name) + TextCodec.decode("")
        (findCachedViewById(R.id.tvAgree) as TextView).setOnClickListener {
            // The callback runs before dismiss(), while the dialog is still showing.
            customCallBack.call(200)
            dismiss()
        }
        (findCachedViewById(R.id.tvCancel) as TextView).setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }

    override fun getMaxWidth(): Int {
        // For example, a 1080px screen at density 3 loses 144px and gets 936px. getPopupWidth uses
        // the same value, so the popup always fills its maximum width.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F)
    }

    /**
     * This is a separate cache from the base class. Missing ids are not stored, and clearViewCache
     * empties it.
     */
    private var viewCache = mutableMapOf<Int, View>()
    fun findCachedViewById(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { view ->
            viewCache[id] = view
        }
    }
    override fun clearViewCache() {
        viewCache.clear()
    }
}
