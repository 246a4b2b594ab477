/*
 * Requests touch wallpapers through EventReporter.reportEvent09 with a JSON body holding the
 * keyword, the type and two fixed numbers, then reports through the callback. Failure yields null;
 * success parses one field of the response into MagicBean objects and returns one
 * TouchWallpaperBean per parsed item.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import org.json.JSONObject

internal class TouchWallpaperApi {

    /**
     * 获取控屏壁纸
     */
    fun requestTouchWallpapers(
        type: Int,
        keyword: String? = "",
        callback: (ArrayList<TouchWallpaperBean>?) -> Unit
    ) {
        val params = JSONObject()
        // keyword defaults to an empty string but may be null, and JSONObject.put with a null
        // value removes the key instead of storing it.
        params.put(TextCodec.decode(""), keyword)
        params.put(TextCodec.decode(""), type)
        params.put(TextCodec.decode(""), 16)
        params.put(TextCodec.decode(""), 0)

        EventReporter().reportEvent09(params, object : EventCallbacks.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                callback.invoke(null)
            }

            override fun onSuccess(obj: JSONObject?) {
                val json = obj?.optString(TextCodec.decode(""))
                val magicList: ArrayList<MagicBean>? =
                    GsonUtils.fromJson(json, GsonUtils.getListType(MagicBean::class.java))
                val touchList = arrayListOf<TouchWallpaperBean>()
                // When the parsed list is null the loop is skipped and the callback gets an empty
                // list, so null reaches the callback only from onFailure.
                magicList?.forEach {
                    val touchBean = TouchWallpaperBean()

                    touchList.add(touchBean)
                }
                callback.invoke(touchList)
            }
        })

    }
}
