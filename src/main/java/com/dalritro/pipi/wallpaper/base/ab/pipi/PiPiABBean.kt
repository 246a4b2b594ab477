/*
 * Holds one A/B test record, filled by Gson, whose variant sits in the configData JSON text.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.TextCodec

@Keep
class PiPiABBean {

    var id = 0
    var prdSeries = 0
    var code: String = ""
    var desc: String = ""
    var prdId: String = ""
    var configData: String = ""
    var status: Int = 0

    /**
     * 取ab值
     */
    fun getAbValue(): String {
        // JSONObject throws if configData is not valid JSON.
        return JSONObject(configData).optString(TextCodec.decode(""), "")
    }
}
