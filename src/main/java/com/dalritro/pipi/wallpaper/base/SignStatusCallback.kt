/*
 * Reports an order's signing state by parsing an OrderSignState from the response, then running
 * onSigned when signStatus is 2 and onNotSigned for any other value.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.pay.bean.OrderSignState
import org.json.JSONObject
import unnamed.EventCallbacks
import unnamed.StringDecoder

/**
 * 服务器订单签约状态反馈
 */
class SignStatusCallback(
    private val onSigned: () -> Unit,
    private val onNotSigned: () -> Unit
) : EventCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        val data = json?.run {
            GsonUtils.fromJson(
                optString(StringDecoder.decode("SVBCWA==")),
                OrderSignState::class.java
            )
        }
        data?.run {
            // 订阅状态 2：已签约
            if (signStatus == 2) {
                onSigned.invoke()
            } else {
                onNotSigned.invoke()
            }
        }
    }

    /**
     * A failed request runs onSigned, while a null or unparseable success body runs neither
     * action.
     */
    override fun onFailure(json: JSONObject?) {
        onSigned.invoke()
    }
}
