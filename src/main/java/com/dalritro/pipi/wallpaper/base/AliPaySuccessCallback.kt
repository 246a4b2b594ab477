/*
 * Reacts to a successful Alipay response by parsing a VipProductBean from one JSON string field
 * and switching the shared VipPayController to it. The previously selected product is kept in
 * originalProduct. The Alipay helper, payType and product then all point at the returned bean.
 * PayManager.showOpenAutoRenewalDialog runs last, so it sees the updated controller.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.EventCallbacks
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * 支付宝支付成功
 */
class AliPaySuccessCallback(
    private val controller: VipPayController
) : EventCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        val product = json?.run {
            GsonUtils.fromJson<VipProductBean>(
                optString(StringDecoder.decode("")),
                VipProductBean::class.java
            )
        }
        // A null response, or a field that Gson parses to null, leaves the controller untouched
        // and shows no dialog.
        product?.run {
            controller.apply {
                Tag.log(StringDecoder.decode(""))
                // 记下当前选中的商品，再切换为返回的商品
                originalProduct = selectedProduct

                aliPayHelper?.vipProduct = product
                payType = PayType.ALI
                this.product = product
                PayManager.showOpenAutoRenewalDialog(controller)
            }

        }


    }

    override fun onFailure(json: JSONObject?) {
    }
}
