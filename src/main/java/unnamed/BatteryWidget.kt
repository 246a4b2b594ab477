/*
 * Draws the battery widget as a live view through BatteryViewLogic, snapshots that view to a
 * bitmap and pushes the bitmap into a RemoteViews layout for the home screen. onUpdate builds the
 * view, refreshes the level, applies text and background colours from the parsed config (or a
 * default built from the widget code) and then calls updateWidget. Device-status events, handled
 * on the main thread, refresh the level when a matching change key arrives. Every event then
 * re-pushes the widget. updateWidget does nothing until createView has produced a root view.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BatteryWidget(appWidgetId: Int, config: WidgetConfigEntity) :
    BaseWidgetAdapter(appWidgetId, config) {

    /**
     * Holds the view state shared by onUpdate, updateWidget and the event handler; it is built
     * from the constructor config, while createView gets the config passed to each onUpdate.
     */
    private val batteryLogic = BatteryViewLogic(config)

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        record: WidgetRecord,
        config: WidgetConfigEntity,
    ) {
        batteryLogic.createView(context, config)
        batteryLogic.updateBatteryLevel()

        // 使用类型安全的配置解析
        val batteryConfig = config.parseConfig(BatteryCustomConfig::class.java)
            ?: BatteryCustomConfig.createDefault(this.config.code)

        // 手动绑定背景和文字设置
        batteryLogic.updateTextColor(batteryConfig.textColor)
        batteryLogic.updateBackgroundColor(batteryConfig.backgroundColor)

        // Runs after the colours are set so that the snapshot shows them.
        updateWidget()
    }

    private fun updateWidget() {
        // An event that arrives before the first onUpdate finds no root view and returns without
        // pushing anything.
        val view = batteryLogic.rootView ?: return
        val context = view.context

        // Only the _12 and _21 codes have their own templates; any other code, known or not, uses
        // the 22 template.
        val layoutId = when (config.code) {
            WidgetType.XPanel_Expression_12.code -> R.layout.layout_widget_custom_remote_temple_12
            WidgetType.XPanel_Expression_21.code -> R.layout.layout_widget_custom_remote_temple_21
            else -> R.layout.layout_widget_custom_remote_temple_22
        }

        val rv = createRemoteViews(context, layoutId)

        // The RemoteViews shows only this image, so any change to the live view is invisible until
        // it is snapshotted again here.
        val bitmap = WidgetUtils.getViewBitmapForWidget(view, config)

        rv.setImageViewBitmap(R.id.bg, bitmap)
        val pendingUpdate = createPendingIntent(context, appWidgetId)
        rv.setOnClickPendingIntent(R.id.rootView, pendingUpdate)

        val manager = AppWidgetManager.getInstance(context)
        // Replaces the widget's whole remote layout on each call rather than patching it.
        manager.updateAppWidget(appWidgetId, rv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(so: DeviceStatusEvent) {
        // Change keys that match nothing are ignored, but the push below still happens once per
        // event.
        for (str in so.changes) {
            when (str) {
                StringDecoder.decode("") -> {
                    batteryLogic.updateBatteryLevel()
                }
            }
        }
        updateWidget()
    }

}
