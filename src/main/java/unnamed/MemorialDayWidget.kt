/*
 * Renders a memorial-day home-screen widget by inflating an ordinary view, filling it from a saved
 * or default MemorialDayConfig, drawing it to a rounded bitmap and putting that bitmap into
 * RemoteViews. onUpdate stores the context and redraws. Device-status events on the main thread
 * redraw too, but only after a context has been stored, because refreshWidget does nothing while
 * context is null. The widget type code picks both the inflated layout and the remote layout, and
 * other codes fall back to the 2x2 layouts.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemorialDayWidget(appWidgetId: Int, config: WidgetConfigEntity) : AbstractWidget(appWidgetId, config) {

    private var context: Context? = null
    private val viewLogic = MemorialDayViewLogic()

    // 刷新小组件
    private fun refreshWidget() {
        context?.let { context ->
            val memorialDayConfig =
                config.parseConfig(MemorialDayConfig::class.java) ?: MemorialDayConfig.fromCode(config.code)

            // The background colour argument comes from the code's defaults, not from the saved
            // config.
            val widgetBgColor = MemorialDayConfig.fromCode(config.code)

            val view = LayoutInflater.from(context).inflate(
                when (config.code) {
                    WidgetType.Memorial_Cute_Rabbit_22.code, WidgetType.Memorial_Love_22.code -> {
                        //2*2
                        R.layout.view_widget_memorial_day_custom_22_1
                    }
                    WidgetType.Memorial_Cute_Rabbit_42.code, WidgetType.Memorial_Love_42.code, WidgetType.Memorial_Birthday_42.code -> {
                        //4*2
                        R.layout.view_widget_memorial_day_custom_42_1
                    }
                    else -> {
                        R.layout.view_widget_memorial_day_custom_22_1
                    }
                }, null
            )

            // Content, background, text colour and alpha must all be applied before the view is
            // turned into a bitmap, since later view changes would not reach the widget.
            viewLogic.updateContent(view, context, memorialDayConfig)
            viewLogic.updateBackground(view, context, memorialDayConfig, widgetBgColor)
            viewLogic.updateTextColor(view, context, memorialDayConfig)
            viewLogic.updateAlpha(view, context, memorialDayConfig)
            
            val bitmap = WidgetUtils.getRoundedViewBitmap(view, config)

            // This choice mirrors the one for the inflated view, so a 4x2 view goes into the 4x2
            // remote layout.
            val remoteViews = createRemoteViews(
                context, when (config.code) {
                    WidgetType.Memorial_Cute_Rabbit_22.code, WidgetType.Memorial_Love_22.code -> {
                        //2*2
                        R.layout.layout_widget_custom_remote_temple_22
                    }
                    WidgetType.Memorial_Cute_Rabbit_42.code, WidgetType.Memorial_Love_42.code, WidgetType.Memorial_Birthday_42.code -> {
                        //4*2
                        R.layout.layout_widget_custom_remote_temple_42
                    }
                    else -> {
                        R.layout.layout_widget_custom_remote_temple_22
                    }
                }
            )

            remoteViews.setImageViewBitmap(R.id.bg, bitmap)

            remoteViews.setOnClickPendingIntent(
                R.id.rootView, createPendingIntent(context, minuteSeconds)
            )
            AppWidgetManager.getInstance(context).updateAppWidget(minuteSeconds, remoteViews)
        }
    }

    // 设备状态变化消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        msg.changes.forEach {
            // Redraws once for each matching entry, so an event that lists the same change twice
            // redraws twice.
            if (it == StringDecoder.decode("")) refreshWidget()
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        disposable: WidgetRecord,
        config: WidgetConfigEntity
    ) {
        // Kept so that later event-driven refreshes have a context to inflate and update with.
        this.context = context
        refreshWidget()
    }
}
