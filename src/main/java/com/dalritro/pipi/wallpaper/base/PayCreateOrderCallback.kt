/*
 * Handles the result of creating a payment order. On success it parses the returned VipProductBean
 * and stores it on the controller and its Alipay helper, with payType set to ALI. It then asks
 * PayManager.checkOrder4Ali to verify the order, using the controller's activity, eventHelper and
 * resultCallback.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.EventCallbacks
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * 支付创建成功
 */
class PayCreateOrderCallback(
    private val controller: VipPayController,
    private val failureAction: (Int) -> Unit
) : EventCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        Tag.log(StringDecoder.decode(""))
        val product = json?.run {
            GsonUtils.fromJson<VipProductBean>(
                optString(StringDecoder.decode("")),
                VipProductBean::class.java
            )
        }
        product?.run {
            controller.apply {
                aliPayHelper?.vipProduct = product
                this.product = product
                payType = PayType.ALI
                PayManager.checkOrder4Ali(activity, product, eventHelper, resultCallback)
            }
        } ?: run {
            // A null body or unparseable product is treated like a failed request and reports code
            // 500, but without the toast that onFailure shows.
            failureAction.invoke(500)
        }
    }

    override fun onFailure(json: JSONObject?) {
        ToastUtils.showShort(StringDecoder.decode(""))
        failureAction.invoke(500)
    }
}
