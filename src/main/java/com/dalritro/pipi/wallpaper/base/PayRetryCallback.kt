/*
 * When the retry option is opened, sends an analytics event with the selected product's display
 * name, flags that product as a second payment and calls PayManager.payAgain.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AnalyticsTracker
import unnamed.OpenCallback
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * 重试开启自动续费
 */
class PayRetryCallback(
    private val controller: VipPayController
) : OpenCallback {

    override fun onOpen() {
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
        Tag.log(StringDecoder.decode(""))
        // CheckOrder4AliCallback reads isPay4Second to choose the auto-renew success dialog over
        // the plain one, so the flag is set before payAgain.
        controller.selectedProduct.isPay4Second = true
        PayManager.payAgain(controller)
    }
}
