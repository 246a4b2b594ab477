/*
 * Interprets the server's answer to an Alipay order check and finishes the payment flow. When the
 * parsed CheckOrderBean reports checkStatus, it shows the auto-renew success dialog for a
 * second-round payment or the plain success dialog otherwise. It then refreshes VIP state and
 * clears PayManager's pendingOrder and payCompleted. A false status, like a failed request,
 * reports code 0 to the optional PayCallback.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.AdStateManager
import unnamed.EventCallbacks
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.VipPayController

class CheckOrder4AliCallback(
    private val product: VipProductBean,
    private val controller: VipPayController,
    private val callback: PayCallback<Int, Int>?
) : EventCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        val checkLoginData = json?.run {
            GsonUtils.fromJson(
                optString(StringDecoder.decode("SVBCWA==")),
                CheckOrderBean::class.java
            )
        }
        // If the body is null or parses to null, no dialog is shown and the callback is not told
        // anything, unlike the onFailure path.
        checkLoginData?.run {
            val currentProduct = product
            val currentCallback = callback
            if (checkStatus) {
                // 检测是不是第二次弹的支付
                if (currentProduct.isPay4Second) {
                    PayManager.showAutoRenewSuccessDialog(
                        controller,
                        AutoRenewSuccessAction(currentCallback)
                    )
                } else {
                    PayManager.showPaySuccessDialog(
                        controller,
                        PaySuccessAction(currentCallback)
                    )
                }
                AdStateManager.refreshVipState()
                PayManager.pendingOrder = null
                PayManager.payCompleted = false
            } else {
                currentCallback?.onFailure(0)
            }
        }
    }

    override fun onFailure(json: JSONObject?) {
        callback?.onFailure(0)
    }

}
