/*
 * Fetches a theme config from the server and shows the stored theme in a non-cancelable
 * AssortedThemeSetIconAndWidgetDialog. applyTheme reads the field that loadTheme's success
 * callback fills, so the dialog appears only on a call made after a successful load.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

class ThemeApplier(val activity: BaseActivity) {

    private var theme: ThemeBean? = null

    fun applyTheme() {
        val bean = theme
        if (bean == null) {
            ToastUtils.showLong(StringDecoder.decode(""))
            loadTheme()
        } else {
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(AssortedThemeSetIconAndWidgetDialog(activity,bean))
                .show()
        }

    }

    fun loadTheme() {
        val cfg = AdManager.adConfig
        val themeId=cfg?.assortedThemeId
        // Skips the request only when the id is exactly 0. A missing config or id still sends a
        // request, with 0 as the value: a null id gives a request carrying 0.
        if (themeId == null || themeId != 0) {
            val data = JSONObject().apply { put(StringDecoder.decode(""), themeId ?: 0) }
            EventReporter().requestThemeConfig(data, object: ApiCallbacks2.JsonCallback {
                override fun onSuccess(response: JSONObject?) {
                    val themeBean =
                        response?.let { GsonUtils.fromJson<ThemeBean?>(response.optString(StringDecoder.decode("")), ThemeBean::class.java) }
                    // A null response stores null, and a failure leaves any earlier theme in
                    // place.
                    theme = themeBean
                }

                override fun onFailure(response: JSONObject?) {

                }

            })
        }
    }

    /**
     * Tracks one event with parameters built from four decoded strings.
     */
    fun logEvent() {
        AnalyticsTracker.track(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }
}
