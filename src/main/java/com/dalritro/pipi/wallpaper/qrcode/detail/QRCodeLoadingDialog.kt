/*
 * Builds and shows a centered loading popup that uses the QR-code loading layout, via
 * DialogFactory's asLoading. The companion's create returns a LoadingPopupView that is already on
 * screen, so the caller keeps it only to dismiss it later.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogFactory

/**
 * 二维码加载弹窗
 */
class QRCodeLoadingDialog(context: Context) : BaseCenterPopupView(context) {
    /**
     * 创建并显示加载弹窗
     */
    companion object LoadingViewFactory {

        fun create(context: Context): LoadingPopupView {
            val view = DialogFactory.Builder(context)
                .asLoading("", R.layout.dialog_qr_code_loading)
            // Shown before returning, so callers must not call show again and are responsible for
            // dismissing it.
            view.show()
            return view
        }
    }
}
