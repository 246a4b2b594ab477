/*
 * Renders the Fat-Shark panel widget and pushes it to the home screen as a single bitmap.
 * refreshView inflates an off-screen layout chosen by config.code and lets XPanelFatSharkLogic
 * fill in the device data, colours and background. It then copies the rendered view as a bitmap
 * into RemoteViews and attaches the click intents. onUpdate stores the Context that refreshView
 * needs, so a DeviceStatusEvent only redraws the widget once onUpdate has run at least once.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fat-Shark风格的XPanel小组件，面板信息根据设备状态实时变化
 *
 **/
class FatSharkAdapter(appWidgetId: Int, widgetConfig: WidgetConfigEntity) : BaseWidgetAdapter(appWidgetId, widgetConfig) {
    /**
     * Set only by onUpdate. While it is still null, refreshView returns at once, so status events
     * that arrive before the first update draw nothing.
     */
    private var context: Context? = null
    private val logic = XPanelFatSharkLogic()

    /**
     * Uses the MAIN thread mode because refreshView inflates and measures views. Each device
     * status change redraws the whole widget with the cached context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(so: DeviceStatusEvent) {
        refreshView()
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        record: WidgetRecord,
        widgetConfig: WidgetConfigEntity
    ) {
        this.context = context
        refreshView()
    }

    private fun refreshView() {
        val context = context ?: return
        // The view is inflated with a null parent and is only used to produce a bitmap. The 42 and
        // 44 codes get their own layouts, and every other code, including 22, falls back to the 22
        // layout.
        val view = LayoutInflater.from(context).inflate(
            if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
                R.layout.view_widget_xpanel_fat_shark_42_1
            } else if (config.code == WidgetType.XPanel_Fat_Shark_44.code) {
                R.layout.view_widget_xpanel_fat_shark_44_1
            } else {
                R.layout.view_widget_xpanel_fat_shark_22_1
            }, null
        )
        //读取配置
        val xPanelConfig = config.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(config.code)
        //更新View信息（公共部分）
        val panelLogic = logic
        // updateTextColors receives no view, so it works on the text views gathered here. That
        // means collectTextViews must run before the colour and content updates.
        panelLogic.collectTextViews(view)
        panelLogic.updateViews(view, config)
        //更新文字颜色
        panelLogic.updateTextColors(xPanelConfig.textColor, config)
        //修改背景色
        panelLogic.updateBackgroundColor(view, xPanelConfig.backgroundColor, config)
        //根据透明度设置背景图
        panelLogic.setBackgroundImage(view, xPanelConfig.alpha)
        //生成RemoteViews对象
        val remoteViews = createRemoteViews(context,
            if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
                R.layout.layout_widget_xpanel_fat_shark_42_1
            } else if (config.code == WidgetType.XPanel_Fat_Shark_44.code) {
                R.layout.layout_widget_xpanel_fat_shark_44_1
            } else {
                R.layout.layout_widget_xpanel_fat_shark_22_1
            })
        //传递Bitmap
        remoteViews.setImageViewBitmap(R.id.bg, WidgetUtils.getRoundedViewBitmap(view, config))
        //更新点击事件
        if (config.code != WidgetType.XPanel_Fat_Shark_22.code) {
            // The cellular and wifi icons get their own intents only on the non-22 codes. On the
            // 22 size, a tap only reaches the root intent below.
            WidgetUtils.setClickIntent(
                remoteViews, context, R.id.ivCellular, minuteSeconds,
                WidgetUtils.createHomeIntent()
            )
            WidgetUtils.setClickIntent(
                remoteViews, context, R.id.ivWifi, minuteSeconds,
                WidgetUtils.createNewTaskIntent()
            )
        }
        // A tap anywhere else on the root opens createPendingIntent. updateAppWidget then pushes
        // the finished RemoteViews to the widget whose id is minuteSeconds.
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, minuteSeconds)
        )

        //执行更新
        AppWidgetManager.getInstance(context).updateAppWidget(minuteSeconds, remoteViews)
    }
}
