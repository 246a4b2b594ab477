/*
 * Draws a "moon night" weather widget. It inflates an ordinary view, fills it with the cached
 * weather result, renders it to a bitmap and pushes that bitmap to the home screen as RemoteViews,
 * together with click targets for several app shortcuts. A redraw can come from three places:
 * onUpdate, a weather query callback, or a device-status event. onUpdate must run first, because
 * it stores the context that every later redraw needs. It draws once straight away and then
 * registers a weather query whose callback draws again when a result arrives.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 桌面小组件-天气-月夜
 */
class MoonNightWeatherWidget(widgetId: Int, widgetConfig: WidgetConfigEntity) :
    BaseWidgetAdapter(widgetId, widgetConfig) {
    /**
     * Stays null until onUpdate runs, so callbacks or events that arrive earlier draw nothing.
     */
    private var appContext: Context? = null
    // 天气View逻辑辅助
    private val mWeatherViewBinder = WeatherViewBinder()
    // 天气查询结果回调
    private val weatherCallback = object : WeatherQueryManager.ResultCallback {
        override fun onResult(id: Int, result: WeatherFetcher.WeatherFetchResult) {
            //当前天气状态回调
            if (minuteSeconds != id) {
                return
            }
            updateWeather()
        }
    }

    private fun updateWeather() {
        val context = appContext ?: return
        val weatherView = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_simple_moonnight_46_1, null)

        mWeatherViewBinder.tintConnectionIcons(weatherView)

        val result =
            WeatherQueryManager.instance.getResult(minuteSeconds)
        // With no cached result yet, the view is still rendered and pushed, just without weather
        // data bound.
        if (result != null) {
            mWeatherViewBinder.bind(weatherView, result)
        }

        val views = createRemoteViews(context, R.layout.layout_super_widget_simple_moonnight_46_1)
        views.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.getViewBitmapForWidget(weatherView, config)
        )
        WidgetUtils.setClickIntent(views, context, R.id.ivTel, minuteSeconds, WidgetUtils.getLaunchIntentSafe())
        WidgetUtils.setClickIntent(views, context, R.id.ivSms, minuteSeconds, WidgetUtils.getWebBrowserIntent())
        WidgetUtils.setClickIntent(views, context, R.id.ivWechat, minuteSeconds, WidgetUtils.createComponentIntent())
        WidgetUtils.setClickIntent(views, context, R.id.ivAlipay, minuteSeconds, WidgetUtils.createDataViewIntent())
        WidgetUtils.setClickIntent(views, context, R.id.ivWangyiyun, minuteSeconds, WidgetUtils.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
        WidgetUtils.setClickIntent(views, context, R.id.ivKuaishou, minuteSeconds, WidgetUtils.createShortcutIntent(AppEnum.KUAI_SHOU.appPackage))
        WidgetUtils.setClickIntent(views, context, R.id.ivDouyin, minuteSeconds, WidgetUtils.createShortcutIntent(AppEnum.DOU_YIN.appPackage))
        // The whole-widget click uses the id plus 1000, which keeps it apart from the id shared by
        // the shortcut icons above.
        WidgetUtils.setClickIntent(views, context, R.id.rootView, minuteSeconds + 1000, WidgetUtils.createWidgetPinIntent())
        AppWidgetManager.getInstance(context).updateAppWidget(minuteSeconds, views)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // A redraw happens only when the event lists all three of these change keys at once; one
        // of them alone is ignored.
        if (event.changes
                .containsAll(listOf(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))) {
            updateWeather()
        }
    }

    override fun onUpdate(context: Context, manager: AppWidgetManager, record: WidgetRecord, widgetConfig: WidgetConfigEntity) {
        appContext = context
        updateWeather()
        // Registered after the first draw, so whatever result is already cached shows at once and
        // the callback repaints when the query completes.
        WeatherQueryManager.instance.addQuery(minuteSeconds, null, 4, weatherCallback)
    }
}
