/*
 * Requests theme data through EventReporter and hands the parsed results to listeners. Each load
 * method builds a fresh JSONObject of request parameters, calls one EventReporter report method
 * with an anonymous JsonCallback, and waits for the reply. On success it reads one string field
 * from the reply and parses it with GsonUtils into a ThemeBean or a list; on failure it notifies
 * the matching listener. Listeners are mutable fields read only when the callback fires, so they
 * must be set before the reply arrives. A listener that is still null drops the result.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.json.JSONObject

class ThemeRequester {
    /**
     * Set through withThemeListener. tabListener has no such method and is set by assignment.
     */
    var themeListener: ThemeBeanListener? = null
    var tabListener: ThemeTabListener? = null
    var widgetListener: WidgetListListener? = null
    /**
     * Typed FragmentView; receives the results of loadThemes.
     */
    var themeListListener: FragmentView? = null

    /**
     * Each with-method returns this, so a caller can chain setup and then call a load method.
     */
    fun withThemeListener(listener: ThemeBeanListener?) = this.apply { themeListener = listener }

    fun withWidgetListener(listener: WidgetListListener?) = this.apply { widgetListener = listener }

    fun withThemeListListener(listener: FragmentView?) = this.apply { themeListListener = listener }

    /**
     * If json is null, nothing is called. optString yields an empty string for a missing field,
     * and a null parse result skips onThemeLoaded. Such replies reach neither listener method.
     */
    fun loadTheme(str: String) {
        val params = JSONObject()
        params.put(TextCodec.decode(""), str)
        EventReporter().reportTheme(
            params,
            object : EventCallbacks.JsonCallback {
                override fun onFailure(json: JSONObject?) {
                    themeListener?.onLoadFailed()
                }

                override fun onSuccess(json: JSONObject?) {
                    json?.optString(TextCodec.decode(""))?.let {
                        GsonUtils.fromJson(
                            it,
                            ThemeBean::class.java
                        )?.run { themeListener?.onThemeLoaded(this) }
                    }
                }
            }
        )
    }

    /**
     * Sends five parameters, the last being the shared emptyString. tag defaults to a decoded
     * string.
     */
    fun loadWidgets(id: String, themeId: String, data: String, tag: String = TextCodec.decode("")) {
        val params = JSONObject()
        params.put(TextCodec.decode(""), themeId)
        params.put(TextCodec.decode(""), id)
        params.put(TextCodec.decode(""), data)
        params.put(TextCodec.decode(""), tag)
        params.put(TextCodec.decode(""), emptyString)
        EventReporter().reportWidgets(
            params,
            object : EventCallbacks.JsonCallback {
                override fun onFailure(json: JSONObject?) {
                    widgetListener?.onLoadFailed()
                }

                override fun onSuccess(json: JSONObject?) {
                    json?.optString(TextCodec.decode(""))?.let {
                        // getListType makes Gson build WidgetBean elements, not maps. A null parse
                        // returns from let without calling the listener.
                        val list: ArrayList<WidgetBean> = GsonUtils.fromJson(
                            it,
                            GsonUtils.getListType(WidgetBean::class.java)
                        ) ?: return@let
                        widgetListener?.onDataLoaded(list)
                    }
                }
            }
        )
    }

    /**
     * pageNum has a default but sits before name, so a caller must pass name by name to rely on
     * it. For example, loadThemes(1, name = "a") sends pageNum 10.
     */
    fun loadThemes(
        page: Int,
        pageNum: Int = 10,
        name: String
    ) {
        val params = JSONObject()
        params.put(TextCodec.decode(""), page)
        params.put(TextCodec.decode(""), pageNum)
        params.put(TextCodec.decode(""), emptyString)
        params.put(TextCodec.decode(""), name)
        EventReporter().reportThemes(
            params,
            object : EventCallbacks.JsonCallback {

                override fun onFailure(json: JSONObject?) {
                    themeListListener?.onLoadFailed()
                }

                override fun onSuccess(json: JSONObject?) {
                    json?.optString(TextCodec.decode(""))?.let {
                        val list: ArrayList<ThemeBean> = GsonUtils.fromJson(
                            it,
                            GsonUtils.getListType(ThemeBean::class.java)
                        ) ?: return@let
                        themeListListener?.onDataLoaded(list)
                    }
                }
            }
        )
    }

    fun loadTabs() {
        val params = JSONObject()
        params.put(TextCodec.decode(""), emptyString)
        EventReporter().reportTabs(
            params,
            object : EventCallbacks.JsonCallback {

                override fun onFailure(json: JSONObject?) {
                    // Failure reaches updateTabs's listener only through onLoadFailed, with -1 as
                    // its argument.
                    tabListener?.onLoadFailed(-1)
                }

                override fun onSuccess(json: JSONObject?) {
                    json?.optString(TextCodec.decode(""))?.let {
                        val list: ArrayList<ThemeTabBean> = GsonUtils.fromJson(
                            it,
                            GsonUtils.getListType(ThemeTabBean::class.java)
                        ) ?: return@let
                        tabListener?.updateTabs(list)
                    }
                }
            }
        )
    }

    companion object {
        @JvmField
        val emptyString: String = TextCodec.decode("")
    }
}
