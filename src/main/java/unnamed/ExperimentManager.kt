/*
 * Keeps a server-supplied mark number for each ABType experiment and answers whether a type
 * carries a given mark. fetchCodeBeans sends every ABType code in one JSON array and, on a parsed
 * success, replaces the cached CodeBean list. It reports 200, 400 or 500 through the optional
 * callback. matchesMarkNum reads only that cache, so it returns false until a fetch has filled it.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.CodeBean
import com.dalritro.pipi.wallpaper.base.constants.Tag

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

object ExperimentManager {

    fun fetchCodeBeans (callback: Callback2<Int>? = null) {
        try {
            val expArray = JSONArray()
            for (type in experimentTypes) {
                expArray.put(type.code)
            }
            val requestParams = JSONObject()
            requestParams.put(TextCodec.decode(""), expArray)
            val jsonRequester = JsonRequester()
            jsonRequester.reportEvent(requestParams, object : ApiCallbacks2.JsonCallback {
                override fun onFailure(result: JSONObject?) {
                    callback?.call(400)
                }

                override fun onSuccess(result: JSONObject?) {
                    // A null response leaves this null, so the cache keeps its old entries and the
                    // callback is never called.
                    val markNumBeans = if (result == null) null else GsonUtils.fromJson<ArrayList<CodeBean>>(result.optString(
                        TextCodec.decode("")),
                        GsonUtils.getListType(CodeBean::class.java))
                    Tag.log(TextCodec.decode("") + result)
                    markNumBeans?.let { datas ->
                        val codeBeans1 = codeBeans
                        // Clearing before addAll makes each successful fetch replace the list
                        // rather than append to it.
                        codeBeans1.clear()
                        codeBeans1.addAll(datas)
                        callback?.call(200)
                    }
                }
            })
        } catch (e: Exception) {
            // 500 marks an exception thrown while the request is built or sent.
            callback?.call(500)
        }
    }

    fun matchesMarkNum (type: ABType, markNum: Int) : Boolean {
        var res = false
        // The last matching CodeBean decides the result, so if one experimentId has markNums 1 and
        // then 2, asking for 1 gives false; if nothing matches, it stays false.
        for (codeBean in codeBeans) {
            if (type.code == codeBean.experimentId) {
                res = codeBean.markNum == markNum
            }
        }
        return res
    }

    private var experimentTypes: List<ABType> = ABType.values().toList()
    private var codeBeans = ArrayList<CodeBean>()
}
