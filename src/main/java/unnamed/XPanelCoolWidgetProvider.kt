/*
 * Drives one XPanel Cool home-screen widget. It renders an ordinary Android view tree, captures it
 * as a rounded bitmap and pushes that image into RemoteViews. onUpdate inflates the layout that
 * matches the widget's size code, binds XPanelCoolViewLogic, applies the parsed panel config and
 * then calls refreshWidget. onDeviceStatusChangeMsg receives EventBus events on the main thread,
 * updates the affected parts of the bound view and renders again. refreshWidget does nothing while
 * viewLogic.rootView is null.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View

import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelCoolWidgetProvider(appWidgetId: Int, widgetConfig: WidgetConfigEntity) : AbstractWidget(appWidgetId, widgetConfig) {
    /**
     * Owns the view tree that both onUpdate and the event handler change and that refreshWidget
     * captures.
     */
    private val viewLogic = XPanelCoolViewLogic(widgetConfig)
    /**
     * Starts as the defaults for the widget code and is replaced by the stored config in onUpdate.
     */
    private var panelConfig: XPanelConfig = XPanelConfig.fromCode(widgetConfig.code)

    private fun refreshWidget() {
        val rootView = viewLogic.rootView ?: return
        val context = rootView.context
        // The widget code picks both the RemoteViews layout and the bitmap size; any code other
        // than the 44 and 42 ones falls to the 22 layout.
        val views = when (config.code) {
            WidgetType.XPanel_Cool_44.code -> {
                context.createRemoteViews(R.layout.layout_widget_xpanel_cool_44_1)
                    .apply {
                        val width = context.resources.getDimensionPixelSize(R.dimen.httf)
                        val height = context.resources.getDimensionPixelSize(R.dimen.htna)
                        // The bound view is drawn into a bitmap of the dimen-defined pixel size
                        // and shown as the widget background.
                        val bg = WidgetUtils.getRoundedBitmapFromView(rootView, width, height)
                        setImageViewBitmap(R.id.bg, bg)
                    }
            }
            WidgetType.XPanel_Cool_42.code -> {
                context.createRemoteViews(R.layout.layout_widget_xpanel_cool_42_1)
                    .apply {
                        val width = context.resources.getDimensionPixelSize(R.dimen.bk6a)
                        val height = context.resources.getDimensionPixelSize(R.dimen.httf)
                        val bg = WidgetUtils.getRoundedBitmapFromView(rootView, height, width)
                        setImageViewBitmap(R.id.bg, bg)
                    }
            }
            else -> {
                context.createRemoteViews(R.layout.layout_widget_xpanel_cool_22_1)
                    .apply {
                        // The small layout uses one dimen for both sides, giving a square image.
                        val size = context.resources.getDimensionPixelSize(R.dimen.bkqq)
                        val bg = WidgetUtils.getRoundedBitmapFromView(rootView, size, size)
                        setImageViewBitmap(R.id.bg, bg)
                    }
            }
        }
        // The four clock views are colored directly on the RemoteViews with the resolved panel
        // text color.
        val textColor = viewLogic.resolveColor(panelConfig.textColor)
        views.setTextColor(R.id.textClock1, textColor)
        views.setTextColor(R.id.textClock2, textColor)
        views.setTextColor(R.id.textClock3, textColor)
        views.setTextColor(R.id.textClock4, textColor)
        // 数据流量
        views.setOnClickPendingIntent(
            R.id.clickCellular, PendingIntent.getActivity(context, 100, WidgetUtils.getCellularSettingsIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT)
        )
        // wifi
        views.setOnClickPendingIntent(
            R.id.clickWifi, PendingIntent.getActivity(context, 100, WidgetUtils.getWifiSettingsIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT)
        )
        // The same minuteSeconds value is the id that the whole RemoteViews is pushed to on the
        // next line.
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, minuteSeconds))
        // updateAppWidget replaces the widget's full content each time, so every call rebuilds all
        // the views and click targets above.
        AppWidgetManager.getInstance(context).updateAppWidget(minuteSeconds, views)
    }

    /**
     * MAIN mode delivers the event on the main thread, where the bound views are changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        val deviceSpaceState = NewAppWidgetManager.deviceStatus
        // 按变化的状态项刷新对应视图
        event.changes.forEach { change ->
            when (change) {
                TextCodec.decode("") -> {
                    viewLogic.updateBattery(deviceSpaceState)
                }
                TextCodec.decode("") -> {
                    viewLogic.updateBattery(deviceSpaceState)
                }
                TextCodec.decode("") -> {
                    viewLogic.updateBluetooth(deviceSpaceState)
                }
                TextCodec.decode("") -> {
                    viewLogic.updateWifi(deviceSpaceState)
                }
                TextCodec.decode("") -> {
                    viewLogic.updateBrightness(deviceSpaceState)
                }
            }
        }
        // Renders once after all changes are handled, even when no key matched.
        refreshWidget()
    }

    override fun onUpdate(context: Context, manager: AppWidgetManager, widgetRecord: WidgetRecord, widgetConfig: WidgetConfigEntity) {
        // Picks the inflated layout by the same code split that refreshWidget uses for its
        // RemoteViews.
        val view = when (widgetConfig.code) {
            WidgetType.XPanel_Cool_44.code -> {
                View.inflate(context, R.layout.view_xpanel_cool_44_1, null)
            }
            WidgetType.XPanel_Cool_42.code -> {
                View.inflate(context, R.layout.view_xpanel_cool_42_1, null)
            }
            else -> {
                View.inflate(context, R.layout.view_xpanel_cool_22_1, null)
            }
        }
        viewLogic.bind(view, widgetConfig)
        // When no stored config parses, the defaults for the widget code are used.
        panelConfig = widgetConfig.parseConfig(XPanelConfig::class.java)
            ?: XPanelConfig.fromCode(config.code)
        // Styling is applied to the bound view before refreshWidget runs last, so the captured
        // bitmap includes the text color, background color and alpha.
        viewLogic.refresh()
        viewLogic.updateTextColor(panelConfig.textColor)
        viewLogic.updateBackgroundColor(panelConfig.backgroundColor)
        viewLogic.setBackgroundAlpha(panelConfig.alpha)
        refreshWidget()
    }
}
