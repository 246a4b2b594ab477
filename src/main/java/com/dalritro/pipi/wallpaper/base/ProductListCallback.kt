/*
 * Parses a product response's JSON string field into a list of VipProductBean via a Gson list type
 * and hands it to successAction.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.EventCallbacks
import unnamed.StringDecoder

/**
 * 商品在线获取结果回调
 */
class ProductListCallback(
    private val successAction: (ArrayList<VipProductBean>) -> Unit,
    private val failureAction: () -> Unit
) : EventCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        val data = json?.run {
            GsonUtils.fromJson<ArrayList<VipProductBean>>(
                optString(StringDecoder.decode("")),
                GsonUtils.getListType(VipProductBean::class.java)
            )
        }
        // When the body is null or Gson yields null, failureAction runs exactly as for a failed
        // request; an empty array still goes to successAction.
        data?.run {
            successAction.invoke(this)
        } ?: run {
            failureAction.invoke()
        }
    }

    override fun onFailure(json: JSONObject?) {
        failureAction.invoke()
    }
}
