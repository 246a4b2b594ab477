/*
 * Parses a successful JSON response by reading one string field as a JSON array of WallPaperBean
 * through Gson, and hands the ArrayList to onResult. A failure or a null response is ignored, so
 * onResult is never called in those cases.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.ApiCallbacks2
import unnamed.StringDecoder

class MulticlassWallpaperListJsonCallback1(private val onResult: (ArrayList<WallPaperBean>) -> Unit) : ApiCallbacks2.JsonCallback {
    override fun onFailure(response: JSONObject?) {
    }

    override fun onSuccess(response: JSONObject?) {
        if (response != null) {
            val resultList =
                    GsonUtils.fromJson(response.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)) as java.util.ArrayList<WallPaperBean>
            onResult.invoke(resultList)
        }
    }
}
