/*
 * Centered popup that shows a title and a message; tapping tvKnow dismisses it and then calls
 * callback with true, the only value this code passes.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class Before2RequestPermissionDialog(
    mContext: Context,
    val title: String = "",
    val message: String = "",
    var callback: (isSure: Boolean) -> Unit) :
    BaseCenterPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            dismiss()
            callback.invoke(true)
        }

        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvInfo).text = message
    }


    override fun getMaxWidth(): Int {
        // The width leaves 72dp of margin in total; for example, a 1080px screen at density 3
        // gives 1080 - 216 = 864px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72f)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_before_to_request_permission

}
