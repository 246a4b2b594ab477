/*
 * Caches A/B records by code and tells callers whether a test's variant equals a target value.
 * verificationAB answers from the cache, or on a miss calls requestAB, which reports an event
 * carrying the code, parses the response list with Gson, stores each record under its code and
 * then calls back. checkAB reads only the cache, so before any request fills it, it matches only
 * an empty target.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiCallbacks2
import unnamed.EventReporter
import unnamed.TextCodec

object PiPiABManager {

    /**
     * Shared for the process lifetime; entries are overwritten but never removed.
     */
    private val beans: MutableMap<String, PiPiABBean> = mutableMapOf()

    /**
     * 检查ab
     */
    fun verificationAB(
        abEnum: PiPiABEnum,
        target: String,
        function: (Boolean) -> Unit
    ) {
        // On a hit the callback runs at once; on a miss it runs from requestAB's callback.
        val bean = beans[abEnum.getCode()]
        if (null != bean) {
            if (target == bean.getAbValue()) {
                function.invoke(true)
            } else {
                function.invoke(false)
            }
        } else {
            // 本地没有缓存时先请求，再比较
            requestAB(abEnum) { success ->
                function.invoke(success && target == beans[abEnum.getCode()]?.getAbValue())
            }
        }
    }

    /**
     * 请求ab
     */
    fun requestAB(abEnum: PiPiABEnum, function: (Boolean) -> Unit) {
        EventReporter().reportEvent53(
            JSONObject().put(TextCodec.decode(""), abEnum.getCode()),
            object : ApiCallbacks2.JsonCallback {
                override fun onFailure(resObj: JSONObject?) {
                    function.invoke(false)
                }

                override fun onSuccess(resObj: JSONObject?) {
                    // 解析数据
                    val listBean = resObj?.let {
                        GsonUtils.fromJson<ArrayList<PiPiABBean>>(
                            it.optString(TextCodec.decode("")), GsonUtils.getListType(PiPiABBean::class.java)
                        )
                    }
                    // 缓存
                    listBean?.forEach {
                        // A code repeated in one response keeps its last record.
                        beans[it.code] = it
                    }
                    // 回调
                    if (listBean.isNullOrEmpty()) {
                        // True only means the list was non-empty, not that it held the requested
                        // code.
                        function.invoke(false)
                    } else {
                        function.invoke(true)
                    }
                }
            })
    }

    /**
     * 上传ab
     */
    fun postAB(
        abEnum: PiPiABEnum
    ) {
        // The result is ignored; this only fills the cache.
        requestAB(abEnum) { }
    }

    /**
     * 检查ab
     */
    fun checkAB(abEnum: PiPiABEnum, target: String): Boolean {
        val origin = beans[abEnum.getCode()]?.getAbValue() ?: ""
        Tag.log(
            "${TextCodec.decode("")}${abEnum.getCode()}${TextCodec.decode("")}$origin${TextCodec.decode("")}$target"
        )
        return target == origin
    }
}
