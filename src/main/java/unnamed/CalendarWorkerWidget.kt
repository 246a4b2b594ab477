/*
 * Draws a worker calendar widget in one of two layouts, chosen by comparing a config code with
 * WidgetType.Calendar_Worker_42.code; any other code takes the 22 path. Each path inflates an
 * ordinary view, lets CalendarWorkerViewLogic fill and colour it, renders it to a bitmap sized for
 * the widget and pushes that bitmap inside RemoteViews to AppWidgetManager. onUpdate draws when
 * the system asks. The EventBus handler redraws later, but only after one draw has run, since it
 * takes its Context from the last inflated view.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWorkerWidget(
    widgetId: Int,
    widgetConfig: WidgetConfigEntity
) : BaseWidgetAdapter(
    widgetId, widgetConfig
) {
    /**
     * Last inflated layout, kept only so the event handler can reach a Context; it stays null
     * until an update path has run.
     */
    private var currentView: View? = null

    private val viewLogic = CalendarWorkerViewLogic()

    private fun updateCalendarWidget42(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetConfig: WidgetConfigEntity
    ) {
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_widget_worker_calendar_42, null
        )
        viewLogic.clearTextViews(view)

        // A missing or unparsable config falls back to the default, so the colour steps below
        // still get a ColorBean.
        val config = secondUnit.parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.createDefault()

        viewLogic.updateWeekdayLayout(context, view)
        viewLogic.updateTextColor(view, secondUnit, config.textColor, WorkerCalendarConfig.createDefault().textColor)

        currentView = view

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)

        val size = WidgetUtils.getWidgetSizeFor(context, widgetConfig)
        // The inflated view is never attached to a window; it is drawn off-screen at the first two
        // entries of the size array and shipped as one bitmap.
        remoteViews.setImageViewBitmap(R.id.ivBg, WidgetUtils.drawViewToBitmap(view, size[0], size[1]))
        remoteViews.setOnClickPendingIntent(
            R.id.rootView, createPendingIntent(context, minuteSeconds)
        )
        // minuteSeconds is passed both to the click intent and to updateAppWidget, so the click
        // and the redraw use the same value.
        appWidgetManager.updateAppWidget(minuteSeconds, remoteViews)
    }

    private fun updateCalendarWidget22(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetConfig: WidgetConfigEntity
    ) {
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_widget_worker_calendar_22, null
        )
        viewLogic.clearTextViews(view)

        val config =
            secondUnit.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()

        viewLogic.updateWeekdayBanner(context, view)
        viewLogic.updateTextColor(view, secondUnit, config.textColor, WorkerCalendarConfig.createDefault().textColor)

        currentView = view

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)

        val size = WidgetUtils.getWidgetSizeFor(context, widgetConfig)
        val bmp = WidgetUtils.drawViewToBitmap(view, size[0], size[1])
        // The two text clocks sit in the RemoteViews layout rather than in the bitmap, so their
        // colour has to be set here directly.
        val color = resolveTextColor(config.textColor)

        remoteViews.setTextColor(R.id.textClock1, color)
        remoteViews.setTextColor(R.id.textClock2, color)
        remoteViews.setImageViewBitmap(R.id.ivBg, bmp)
        remoteViews.setOnClickPendingIntent(
            R.id.rootView, createPendingIntent(context, minuteSeconds)
        )
        appWidgetManager.updateAppWidget(minuteSeconds, remoteViews)
    }

    /**
     * 解析文字颜色：disable 返回黑色，否则返回 color
     */
    private fun resolveTextColor(colorBean: ColorBean): Int {
        // Example: a disabled ColorBean yields -0x1000000, which is 0xFF000000, opaque black in
        // ARGB; otherwise its color passes through unchanged.
        return if (colorBean.disable) {
            -0x1000000
        } else {
            colorBean.color
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Only events whose change set holds this key trigger a redraw; other device changes are
        // ignored.
        if (event.changes.contains(TextCodec.decode(""))) {
            // Returns quietly when no view has been inflated yet, because no Context is stored
            // otherwise.
            val context = currentView?.context ?: return
            val appWidgetManager = AppWidgetManager.getInstance(context)

            // The layout is chosen from secondUnit here, whereas onUpdate chooses it from its
            // widgetConfig argument.
            if (secondUnit.code == WidgetType.Calendar_Worker_42.code) {
                updateCalendarWidget42(context, appWidgetManager, secondUnit)
            } else {
                updateCalendarWidget22(context, appWidgetManager, secondUnit)
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRecord: WidgetRecord,
        widgetConfig: WidgetConfigEntity
    ) {
        if (widgetConfig.code == WidgetType.Calendar_Worker_42.code) {
            updateCalendarWidget42(context, appWidgetManager, widgetConfig)
        } else {
            updateCalendarWidget22(context, appWidgetManager, widgetConfig)
        }
    }
}
