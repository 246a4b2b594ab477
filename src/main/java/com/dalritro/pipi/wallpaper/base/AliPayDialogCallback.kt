/*
 * Handles the two outcomes of an Alipay payment dialog: confirming logs, sends an analytics event
 * carrying the selected product's display name and hands the controller to PayManager.pay, while
 * closing runs the caller's close action.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.DialogCallback
import unnamed.AnalyticsTracker
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * ali支付弹框点击事件
 */
class AliPayDialogCallback(
    private val controller: VipPayController,
    private val closeAction: (Int) -> Unit
) : DialogCallback<String> {

    override fun onConfirm() {
        Tag.log(StringDecoder.decode(""))
        AnalyticsTracker.track2(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                controller.selectedProduct.showGoodsName ?: ""
            )
        )
        PayManager.pay(controller)
    }

    override fun close() {
        // The fixed code 1 is the only value this callback ever passes to the close action.
        closeAction.invoke(1)
    }

}
