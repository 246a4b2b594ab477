/*
 * Base for widget views. A subclass supplies the widget key, the layout lookup, the edit configs
 * and the content setup. This class inflates and caches a single root view and runs weather
 * fetches against it. Call createView before requireRootView or updateWeather, because both read
 * the lateinit root view. The open members give defaults (no avatars, no supported keys, size 1×1,
 * layout version 1, empty subtitle) that subclasses override.
 */
package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

abstract class AbstractWidgetView(val presenter: WidgetConfigEntity): WidgetEditListener {

    lateinit var rootView: View // Store root view here

    var scene: WidgetProviderScene? = null

    private var isLoading = false

    abstract fun getWidgetKey(): String

    abstract fun getEditConfigs(): List<EditConfig>

    abstract fun initContent(context: Context)

    /**
     * Writes the subclass's widget key into the shared presenter's config and returns that same
     * presenter instance.
     */
    fun initPresenter(): WidgetConfigEntity {
        val widgetKey = getWidgetKey()
        presenter.config = widgetKey
        return presenter
    }

    // 头像code，子类可重写
    open fun getAvatarBeans(): ArrayList<CustomAvatarBean> {
        return arrayListOf()
    }

    open fun isSupportedKey(key: String): Boolean {
        return false
    }

    /**
     * Derived from the presenter's category through WidgetSizeUtil, so it changes only when the
     * category changes.
     */
    open fun getPreviewSize(): Size {
        return WidgetSizeUtil.getSize(presenter.category)
    }

    open fun getDefaultSize(): Size {
        return Size(1, 1)
    }

    open fun getSupportedSizes(): List<Size> {
        return emptyList<Size>()
    }

    open fun getLayoutVersion(): Int {
        return 1 // 默认版本为1
    }

    open fun getSubtitle(): String {
        return ""
    }

    abstract fun resolveIdByName(name: String): Int

    /**
     * Throws UninitializedPropertyAccessException if createView has not run yet.
     */
    fun requireRootView(): View {
        return rootView
    }

    fun createView(context: Context, parent: ViewGroup): View {
        // Inflates only once; later calls return the cached view even if they pass a different
        // context or parent. The layout id comes from the subclass resolving presenter.code.
        if (!this::rootView.isInitialized) {
            rootView = LayoutInflater.from(context).inflate(resolveIdByName(presenter.code), parent, false)
        }
        return rootView
    }

    /**
     * 子类需要实现更新逻辑
     */
    open fun onWeatherFetched(data: WeatherFetcher.WeatherFetchResult?) {}

    fun updateWeather(location: LocationBean) {
        // Calls made while a fetch is pending are dropped, not queued, so a different location
        // passed in meanwhile is ignored.
        if (isLoading) {
            return
        }

        val context = rootView.context
        val weatherFetcher = WeatherFetcher(context)
        isLoading = true
        weatherFetcher.fetchWeather(
            location,
            getLayoutVersion()
        ) { result ->
            isLoading = false
            // A failed result reaches onWeatherFetched as null, so overrides must handle null. The
            // flag is cleared before this call, so an override may start a new fetch from inside
            // the callback.
            val weatherInfo = result.getOrNull()
            onWeatherFetched(weatherInfo)
        }
    }

    open fun onHide() {

    }

    open fun onShow() {

    }

}
