/*
 * Serves as the full-size FrameLayout base for widget detail pages, and construction calls the
 * subclass's inflateContent, which stacks layouts via addLayout. Later, loadWeatherData fetches
 * weather sized by getSpanCount and forwards only successful results to onWeatherLoaded.
 * Subclasses may also cache child lookups through findViewCached.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.DateTimeUtils

abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {

    /**
     * Declared above init, so it is already assigned when inflateContent runs; viewCache, declared
     * below, is not.
     */
    val helper = DateTimeUtils()

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setupContent()
    }

    private fun setupContent() {
        inflateContent()
    }

    /** 子类实现具体的布局 inflate */
    abstract fun inflateContent()

    fun addLayout(layoutId: Int) {
        val inflater = LayoutInflater.from(context)
        // Inflating against this with attachToRoot false gives the root FrameLayout layout params,
        // and each added view stacks above the previous one.
        val view = inflater.inflate(layoutId, this, false)
        addView(view)
    }

    /**
     * 加载天气数据
     */
    fun loadWeatherData(location: LocationBean) {
        WeatherFetcher(context).fetchWeather(location, getSpanCount()) { weather ->
            handleWeatherResult(weather)
        }
    }

    /**
     * 处理天气获取结果（失败时忽略）
     */
    private fun handleWeatherResult(result: Result<WeatherFetcher.WeatherFetchResult>) {
        // Failures are dropped silently, and onWeatherLoaded is not called for them.
        result.getOrNull()?.let {
            onWeatherLoaded(it)
        }
    }

    /**
     * 默认返回 4（覆盖扩展）
     */
    open fun getSpanCount(): Int = 4

    /**
     * 子类可重写：天气加载成功回调
     */
    open fun onWeatherLoaded(weather: WeatherFetcher.WeatherFetchResult) {}


    private val viewCache = mutableMapOf<Int, View>()

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findViewCached(id: Int): View? {
        // 只缓存找到的 View
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }

}
