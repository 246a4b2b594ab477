/*
 * Shows a text lock-screen guide popup built like the charge dialog but with no analytics. A tap
 * on the content closes it, and a tap on ivCharge sets closeState to 1, calls onConfirm and
 * dismisses. onDismiss then passes closeState to onClose.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

/**
 * 文字锁屏引导弹窗
 * 点击关闭、点击设置文字锁屏
 */

class GuideSetTextLockDialog(
    context: Context,
    var callback: LockCallback? = null,
): BaseFullScreenPopupView(context) {
    interface LockCallback {
        fun onConfirm()
        fun onClose(closeState: Int)
    }

    // 1 once the user has tapped the confirm button
    var closeState = 0
    var mContext = context

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_text_lock
    }

    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener { onCloseClick(it) }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { onLockClick(it) }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * closeState is set before dismiss so that onClose, called from onDismiss, receives 1 after
     * onConfirm.
     */
    private fun onLockClick(v: View) {
        closeState = 1
        callback?.onConfirm()
        dismiss()
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        // This runs on every dismiss, so a plain close before any confirm yields only onClose(0).
        callback?.onClose(closeState)
    }

}
