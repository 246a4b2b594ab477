/*
 * Requests paged wallpaper, gravity, sorted-wallpaper and tag-group lists through EventReporter
 * and hands each parsed list to the view held in callback. Each method builds the same page,
 * pageSize and category JSON body and routes failures to callback.onLoadError. On success it
 * parses a JSON string field of the response into a bean list with GsonUtils. The first two
 * methods cast callback outright, while the sorted and tag-group methods check its type first and
 * otherwise drop the result.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

class WallpaperLoader(var callback: BaseView) {

    fun fetchWallpapers(page: Int, pageSize: Int, category: Int=0) {
        // run returns its last expression, and JSONObject.put returns the same object, so param is
        // the filled body.
        val param = JSONObject().run {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), category)
        }
        EventReporter().requestWallpapers(param, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                callback.onLoadError()

            }

            override fun onSuccess(response: JSONObject?) {
                // A null response gives a null list, and the ls!! below then throws. The cast also
                // throws unless callback is a WallpaperListView.
                val ls = response?.let {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                (callback as WallpaperListView).setWallpapers(ls!!)
            }

        })
    }

    fun fetchGravities(page: Int, pageSize: Int,category: Int=0) {
        val param = JSONObject().run {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), category)
        }
        EventReporter().requestGravities(param, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                callback.onLoadError()
            }

            override fun onSuccess(response: JSONObject?) {
                // Parses the same way as fetchWallpapers but into GravityBean. The result goes to
                // a WallpaperListView2, and the cast and !! there need the same conditions.
                val ls =
                    response?.let {
                        GsonUtils.fromJson<ArrayList<GravityBean>>(
                            it.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(GravityBean::class.java)
                        )
                    }
                (callback as WallpaperListView2).onLoadSuccess(ls!!)
            }

        })
    }

    fun fetchWallpapersBySort(page: Int, sort: String, pageSize:Int=10, category: Int=0) {
        // Maps the caller's sort name to the key sent with the request. Branches are checked top
        // down, and a name that matches none falls to the else key.
        val sortKey = when (sort) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        val param = JSONObject().run {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), category)
        }
        // Unlike the other methods, the sort key is passed beside the body rather than inside it,
        // and pageSize defaults to 10.
        EventReporter().reportSortedEvent(param, sortKey, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                callback.onLoadError()
            }

            override fun onSuccess(response: JSONObject?) {
                val ls =
                    response?.let {
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                    }
                // callback is a var property, so Kotlin cannot smart-cast it after the is check
                // and the explicit cast is needed.
                if (callback is SortedWallpaperView){
                    (callback as SortedWallpaperView).showWallpapers(ls!!)
                }
            }

        })
    }


    fun fetchTagGroups(page:Int, pageSize: Int, category: Int=0) {
        val param = JSONObject().run {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), category)
        }
        EventReporter().requestTagGroups(param, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                callback.onLoadError()
            }

            override fun onSuccess(response: JSONObject?) {
                val ls =
                    response?.let { GsonUtils.fromJson<ArrayList<TagGroupBean>>(it.optString(StringDecoder.decode("")), GsonUtils.getListType(
                        TagGroupBean::class.java)) }
                // Here the list is passed on without !!, so a null response reaches setTagGroups
                // as null.
                if (callback is MineView){
                    (callback as MineView).setTagGroups(ls)
                }
            }
        })
    }




}
