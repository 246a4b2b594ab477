/*
 * Builds a detail page from two stacked layouts and tints the connection icons once at inflation.
 * It rebinds weather views through WeatherViewBinder each time the base class reports a successful
 * fetch.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.WeatherViewBinder

/**
 * 简月夜详情页面
 */
class SimpleMoonNightDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun onWeatherLoaded(weather: WeatherFetcher.WeatherFetchResult) {
        super.onWeatherLoaded(weather)
        val wi = WeatherViewBinder()
        // Reached only from a successful loadWeatherData fetch; a failed fetch leaves the views as
        // inflated.
        wi.bind(this, weather)
    }

    override fun inflateContent() {
        addLayout(R.layout.view_super_widget_simple_moonnight_46_1)
        addLayout(R.layout.layout_super_widget_simple_moonnight_46_1)
        val wi = WeatherViewBinder()
        // Runs after both addLayout calls, so the icons in either layout exist.
        wi.tintConnectionIcons(this)
    }

    private val viewMap = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewMap.clear()
    }

    override fun findViewCached(id: Int): View? {
        // 只缓存找到的 View
        return viewMap[id] ?: findViewById<View?>(id)?.also { viewMap[id] = it }
    }

}
