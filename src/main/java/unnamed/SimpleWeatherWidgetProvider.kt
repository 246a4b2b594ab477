/*
 * Draws the widget by inflating an ordinary layout off-screen, styling it through the weather
 * logic object, and turning it into a bitmap that is set on RemoteViews. onUpdate stores the
 * context, draws once with whatever weather result is already cached for this widget id, and then
 * registers a weather query. The query's callback redraws the widget when a result arrives.
 * updateWidgetViews does nothing until onUpdate has set the context, so onUpdate must run first.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic

/**
 * [简天气] (4X2、2X2)
 */
public class SimpleWeatherWidgetProvider(id: Int, configEntity: WidgetConfigEntity) :
    AbstractWidget(id, configEntity, false) {

    /**
     * Stays null until onUpdate sets it.
     */
    private var context: Context? = null

    private val weatherLogic = XPanelSimpleWeatherLogic()

    //添加天气查询监听
    private val queryListener: WeatherQueryManager.ResultCallback =
        object : WeatherQueryManager.ResultCallback {
            override fun onResult(
                widgetId: Int, result: WeatherFetcher.WeatherFetchResult
            ) {
                // Results for other widget ids are ignored, so this widget only redraws for its
                // own query.
                if (appWidgetId != widgetId) return
                updateWidgetViews()
            }
        }

    private fun updateWidgetViews() {
        // Returns without drawing while no context has been stored yet.
        val sContext = context ?: return
        //解析组件配置,无则使用默认配置
        val view = LayoutInflater.from(sContext).inflate(
            if (config.code == WidgetType.XPanel_Simple_Weather_42.code) {
                R.layout.view_widget_simple_weather_42_1
            } else {
                R.layout.view_widget_simple_weather_22_1
            },
            null
        )
        // If the stored config cannot be parsed, a default built for this widget's code is used
        // instead.
        val xPanelSimpleTimeConfig = config.parseConfig(XPanelSimpleWeatherConfig::class.java)
            ?: XPanelSimpleWeatherConfig.createDefault(config.code)

        weatherLogic.collectTextViews(view)//收集文字控件
        weatherLogic.updateTextColor(xPanelSimpleTimeConfig.textColor, config)//更改文字颜色
        weatherLogic.updateBackgroundColor(
            view, xPanelSimpleTimeConfig.backgroundColor, config
        )
        weatherLogic.setBackgroundAlpha(view, xPanelSimpleTimeConfig.alpha)//设置背景透明度
        weatherLogic.updateWeather(
            view,
            config,
            WeatherQueryManager.instance.getResult(appWidgetId)
        )
        val remoteViews = createRemoteViews(
            sContext, if (config.code == WidgetType.XPanel_Simple_Weather_42.code) {
                R.layout.layout_widget_simple_weather_42_1
            } else {
                R.layout.layout_widget_simple_weather_22_1
            }
        )
        // A disabled text color falls back to opaque white for the clock text, whatever color was
        // saved.
        val color = if (xPanelSimpleTimeConfig.textColor.disable) {
            0xFFFFFFFF.toInt()
        } else {
            xPanelSimpleTimeConfig.textColor.color
        }
        remoteViews.setTextColor(R.id.textClock1, color)
        remoteViews.setTextColor(R.id.textClock2, color)
        remoteViews.setTextColor(R.id.textClock3, color)
        // The styled inflated view reaches the home screen only as this rounded bitmap, not as
        // live views.
        remoteViews.setImageViewBitmap(R.id.bg, WidgetUtils.getRoundedViewBitmap(view, config))
        remoteViews.setOnClickPendingIntent(
            R.id.rootView, createPendingIntent(
                sContext, appWidgetId
            )
        )
        val appWidgetManager = AppWidgetManager.getInstance(sContext)
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, widgetRecord: WidgetRecord,
        widgetConfigEntity: WidgetConfigEntity
    ) {
        this.context = context
        updateWidgetViews()
        // The config is parsed again here, separately from the parse in updateWidgetViews.
        val xPanelCalendarConfig = config.parseConfig(XPanelSimpleWeatherConfig::class.java)
            ?: XPanelSimpleWeatherConfig.createDefault(config.code)
        // The query is registered after the first draw, so that draw uses the earlier cached
        // result and the callback triggers the redraw.
        WeatherQueryManager.instance.addQuery(
            appWidgetId, xPanelCalendarConfig.customArea.locationBean,
            xPanelCalendarConfig.customArea.dailyNum, queryListener
        )
    }
}
