/*
 * Draws a weather widget with a grid of app shortcuts. It inflates a custom view, binds stats and
 * any cached weather into it, renders it to a bitmap, and pushes that bitmap with click intents
 * through RemoteViews. onUpdate stores the Context, draws at once with whatever result
 * WeatherQueryManager already holds, then registers a query; when the result for this widget
 * arrives, weatherCallback redraws. An EventBus handler also redraws, but only when a status event
 * carries every one of its seven keys. Until onUpdate has stored a Context, every redraw request
 * returns without doing anything.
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
 * 智能天气桌面小组件适配器
 * 负责天气组件的创建、数据更新和UI展示
 */
class SmartWeatherWidget(
    widgetId: Int,
    widgetConfig: WidgetConfigEntity
) : BaseWidgetAdapter(
    widgetId, widgetConfig
) {
    // 上下文引用
    private var context: Context? = null

    // 组件绑定器，用于绑定组件各部分UI元素
    private val viewLogic = WidgetContentBinder()

    // 天气查询回调，用于接收异步查询结果
    private val weatherCallback: WeatherQueryManager.ResultCallback = object : WeatherQueryManager.ResultCallback {
        /**
         * 当天天气查询完成时回调
         * @param queryId 查询ID
         * @param result 天气查询结果
         */
        override fun onResult(queryId: Int, result: WeatherFetcher.WeatherFetchResult) {
            // 检查查询ID是否匹配当前widget
            if (minuteSeconds != queryId) {
                // A result is ignored unless its queryId equals minuteSeconds, the id this widget
                // registers in onUpdate.
                return
            }
            // 更新widget显示
            updateWeatherWidget()
        }
    }

    /**
     * 更新天气桌面小组件
     * 加载布局、绑定数据、设置点击事件
     */
    private fun updateWeatherWidget() {
        val context = context ?: return
        // 加载自定义布局
        val customView = LayoutInflater.from(context).inflate(
            R.layout.view_super_widget_smart_purple_46_1, null
        )

        // 绑定状态数据
        viewLogic.bindStats(customView)
        // 获取并绑定当前天气数据
        val result = WeatherQueryManager.instance.getResult(minuteSeconds)
        // With no stored result yet, the weather binding is skipped, but the stats are still
        // drawn.
        result?.let { viewLogic.bindWeather(customView, it) }

        // 创建 RemoteViews
        val rv = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1)

        // 获取视图并转换为位图
        val tempBmp = WidgetUtils.getViewBitmapForWidget(customView, secondUnit)
        // 设置背景图片
        rv.setImageViewBitmap(R.id.ivBg, tempBmp)

        // 配置各图标点击事件
        // 淘宝
        WidgetUtils.setClickIntent(
            rv, context, R.id.ivTaobao, minuteSeconds,
            WidgetUtils.createShortcutIntent(AppEnum.TAO_BAO.appPackage)
        )
        // 网易云音乐
        WidgetUtils.setClickIntent(
            rv, context, R.id.ivWangyiyun, minuteSeconds,
            WidgetUtils.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
        )
        // 拨打电话
        WidgetUtils.setClickIntent(
            rv, context, R.id.ivTel, minuteSeconds,
            WidgetUtils.getLaunchIntentSafe()
        )
        // 微博
        WidgetUtils.setClickIntent(
            rv, context, R.id.ivWeibo, minuteSeconds,
            WidgetUtils.createShortcutIntent(AppEnum.WEI_BO.appPackage)
        )
        // 小红书
        WidgetUtils.setClickIntent(
            rv, context, R.id.ivXiaohongshu, minuteSeconds,
            WidgetUtils.createShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage)
        )
        // 发短信
        WidgetUtils.setClickIntent(
            rv, context, R.id.ivSms, minuteSeconds,
            WidgetUtils.getWebBrowserIntent()
        )
        // 微信
        WidgetUtils.setClickIntent(
            rv, context, R.id.ivWechat, minuteSeconds,
            WidgetUtils.createComponentIntent()
        )
        // 支付宝
        WidgetUtils.setClickIntent(
            rv, context, R.id.ivAlipay, minuteSeconds,
            WidgetUtils.createDataViewIntent()
        )
        // 相册
        WidgetUtils.setClickIntent(
            rv, context, R.id.ivAlbum, minuteSeconds,
            WidgetUtils.createGalleryIntent()
        )
        // 抖音
        WidgetUtils.setClickIntent(
            rv, context, R.id.ivDouyin, minuteSeconds,
            WidgetUtils.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
        )
        // 根布局点击
        WidgetUtils.setClickIntent(
            rv, context, R.id.rootView, minuteSeconds + 1000,
            WidgetUtils.createWidgetPinIntent()
        )

        // 刷新天气小组件
        val mAppWidgetManager = AppWidgetManager.getInstance(context)
        // Pushes the finished RemoteViews under minuteSeconds, the same id that the query and the
        // callback filter use.
        mAppWidgetManager.updateAppWidget(minuteSeconds, rv)
    }

    /**
     * 设备状态变化监听
     * 当变化包含全部指定项时更新widget
     * @param msg 设备状态变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        // 检查是否包含全部指定的状态变化
        val keysToMatch = listOf(
            TextCodec.decode(""), TextCodec.decode(""),
            TextCodec.decode(""), TextCodec.decode(""),
            TextCodec.decode(""), TextCodec.decode(""),
            TextCodec.decode("")
        )
        // containsAll means that a partial match, even six of the seven keys, does not redraw;
        // extra changes in the event do not prevent the redraw.
        if (msg.changes.containsAll(keysToMatch)) {
            updateWeatherWidget()
        }
    }

    /**
     * widget更新回调
     * 保存上下文、更新widget显示、初始化天气数据查询
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRecord: WidgetRecord,
        widgetConfig: WidgetConfigEntity
    ) {
        // Stored before drawing, because updateWeatherWidget returns early while context is null.
        this.context = context
        // 立即更新widget
        updateWeatherWidget()
        // 初始化天气数据查询流程
        WeatherQueryManager.instance.addQuery(
            minuteSeconds,
            null,
            3,
            weatherCallback
        )
    }
}
