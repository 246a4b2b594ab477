/*
 * A centered failure popup whose close icon and confirm button both dismiss it. Each dismissal the
 * base popup reports then runs the caller's closeCallback after the base dismissal handling.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class KYFailDialog(activity: Activity, var closeCallback: () -> Unit): BaseCenterPopupView(activity) {

    /**
     * The width cap is the screen width minus 80dp, e.g. 1080px at 3x density gives 840px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_ky_fail

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The callback lives here rather than in the click handlers, so it also fires when the popup
     * closes some other way.
     */
    override fun onDismiss() {
        super.onDismiss()
        closeCallback()
    }
}
