/*
 * Turns a JSON response into a HomeDayRecommendBean and hands it to a Callback2.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean

import org.json.JSONObject

import unnamed.ApiCallbacks2
import unnamed.Callback2
import unnamed.TextCodec

class DayRecommendCallback(
    private val callback: Callback2<HomeDayRecommendBean>
) : ApiCallbacks2.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        // A null response, or a field that parses to null, means the callback is never invoked.
        val homeDayRecommendBean = json?.run {
            GsonUtils.fromJson(optString(TextCodec.decode("SVBCWA==")), HomeDayRecommendBean::class.java)
        }

        homeDayRecommendBean?.let {
            callback.call(it)
        }

    }

    /**
     * Failures are ignored, so the caller hears nothing when the request fails.
     */
    override fun onFailure(json: JSONObject?) {}
}
