/*
 * Fetches wallpaper search results, tag groups and search guesses through EventReporter, passing a
 * JsonCallback for each request. On success, one field of the response is read as a JSON string
 * and parsed with GsonUtils into beans. Wallpaper results and search guesses go to the listener
 * set through the matching setter. Listeners are nullable fields, so a response that arrives
 * before setWallPaperListener or setSearchGuessListener has been called reaches no one.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject

class WallPaperRepository {

    private var searchGuessListener: SearchView? = null

    private var wallPaperListener: SearchResultView? = null

    /**
     * Builds a four-key request from the keyword, page, pageSize (default 10) and type (default
     * 0), and sends it through a new EventReporter.
     */
    fun fetchWallPapers(keyword: String, page: Int, pageSize: Int = 10, type: Int = 0) {
        var param: JSONObject = JSONObject().apply {
            put(TextCodec.decode(""), keyword)
            put(TextCodec.decode(""), page)
            put(TextCodec.decode(""), pageSize)
            put(TextCodec.decode(""), type)
        }
        EventReporter().reportEvent33(param, object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                json?.apply {
                    var listData: ArrayList<WallPaperBean>? = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        json.optString(TextCodec.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                    // If json or the parsed list is null, neither showResults nor onValue is
                    // called; only onFailure triggers onValue.
                    listData?.apply {
                        wallPaperListener?.showResults(this, keyword)
                    }
                }
            }

            override fun onFailure(json: JSONObject?) {
                wallPaperListener?.onValue()
            }
        })
    }

    /**
     * Requests tag groups with pageSize 4 and page 0 by default; a failed request does nothing.
     */
    fun fetchTagGroups(type: Int, pageSize: Int = 4, page: Int = 0) {
        var param: JSONObject = JSONObject().apply {
            put(TextCodec.decode(""), page)
            put(TextCodec.decode(""), type)
            put(TextCodec.decode(""), pageSize)
        }

        EventReporter().reportEvent44(param, object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                json?.apply {
                    var listData: ArrayList<TagGroupBean>? = GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        json.optString(TextCodec.decode("")),
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }
            }

            override fun onFailure(json: JSONObject?) = Unit
        })
    }

    fun setWallPaperListener(listener: SearchResultView) {
        this.wallPaperListener = listener
    }

    fun setSearchGuessListener(listener: SearchView) {
        this.searchGuessListener = listener
    }

    fun fetchSearchGuess() {
        EventReporter().reportSearchGuess(object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A null json yields a null bean, which is still passed on, so showSearchGuess
                // must accept null, as it also gets on failure.
                var bean = json?.let {
                    GsonUtils.fromJson(
                        json.optString(TextCodec.decode("")),
                        SearchGuessParentBean::class.java
                    )
                }
                searchGuessListener?.showSearchGuess(bean)
            }

            override fun onFailure(json: JSONObject?) {
                searchGuessListener?.showSearchGuess(null)
            }
        })
    }
}
