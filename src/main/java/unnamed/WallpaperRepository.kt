/*
 * Builds JSON request bodies, sends them through a new WallpaperModel for each request, and turns
 * the JSON responses into bean lists passed to the caller's lambda. A failed request reaches the
 * lambda as null. getWallpapers parses either ThemeBean or WallPaperBean lists depending on type
 * and hands them on as BaseBean.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

class WallpaperRepository {

    fun getWallpapers(
        currentPage: String,
        type: String,
        firstid: String,
        callback: (List<BaseBean>?) -> Unit
    ) {
        val jsonObject = JSONObject().apply {
            put(TextCodec.decode(""), currentPage)
            put(TextCodec.decode(""), type)
            put(TextCodec.decode(""), firstid)
            // One particular type value adds an extra field to the request, and the same
            // comparison in onSuccess selects ThemeBean parsing for it.
            if (type == TextCodec.decode("")) {
                put(TextCodec.decode(""), TextCodec.decode(""))
            }
        }
        WallpaperModel().requestWallpaperList(jsonObject, object :
            EventCallbacks.JsonCallback {
            override fun onFailure(jsonObject: JSONObject?) {
                callback(null)
            }

            // A null response or a missing field leaves result null. The callback then gets an
            // empty list, so null from this method only ever signals onFailure.
            override fun onSuccess(jsonObject: JSONObject?) {
                val result: ArrayList<out BaseBean>? =
                    if (type == TextCodec.decode("")) {
                        jsonObject?.let {
                            GsonUtils.fromJson(
                                it.optString(TextCodec.decode("")),
                                GsonUtils.getListType(ThemeBean::class.java)
                            )
                        }
                    } else {
                        jsonObject?.let {
                            GsonUtils.fromJson(
                                it.optString(TextCodec.decode("")),
                                GsonUtils.getListType(WallPaperBean::class.java)
                            )
                        }
                    }
                // Elements are copied into a fresh list so the callback always receives a non-null
                // list in the success case.
                val list: MutableList<BaseBean> = ArrayList()
                result?.forEach {
                    list.add(it)
                }
                callback(list)
            }

        })
    }

    /**
     * The request body carries only the type field.
     */
    fun getRecommendTabs(
        type: String,
        callback: (List<SetSuccessRecommendTabBean>?) -> Unit
    ) {
        val jsonObject = JSONObject().apply {
            put(TextCodec.decode(""), type)
        }
        WallpaperModel().requestRecommendTabs(jsonObject, object : EventCallbacks.JsonCallback {
            override fun onFailure(jsonObject: JSONObject?) {
                callback(null)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                jsonObject?.let {
                    // Unlike getWallpapers, the parsed list is handed to the callback as it is,
                    // without being copied into a new list.
                    val list = GsonUtils.fromJson<ArrayList<SetSuccessRecommendTabBean>>(
                        it.optString(TextCodec.decode("")),
                        GsonUtils.getListType(SetSuccessRecommendTabBean::class.java)
                    )
                    callback(list)
                }
            }

        })
    }
}
