/*
 * Renders a student calendar widget in a 2x2 or 4x2 variant, chosen by the widget code. onUpdate
 * inflates the matching offscreen view and resets its texts, then updateWidget fills in
 * background, texts and colours. updateWidget then draws that view to a bitmap sized for the
 * widget and pushes the bitmap as the background of a RemoteViews layout. The two clock text views
 * are coloured on the RemoteViews themselves rather than through the bitmap. Device-status events
 * that include one specific change key trigger a redraw, but only once onUpdate has stored the
 * view.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentCalendarWidget(widgetId: Int, widgetConfig: WidgetConfigEntity) :
    BaseWidgetAdapter(widgetId, widgetConfig) {

    // 视图对象
    private var widgetView: View? = null

    //日历处理类
    private val calendarLogic = CalendarStudentViewLogic()

    //获取时间颜色
    private fun getTimeColor(colorBean: ColorBean): Int{
        // A disabled colour falls back to black instead of its stored value.
        return if (colorBean.disable) Color.BLACK else colorBean.color
    }

    private fun updateWidget() {
        // Does nothing until onUpdate has inflated the offscreen view.
        val widgetView = widgetView ?: return
        val context = widgetView.context
        val widgetConfig = config
        var data: StudentCalendarConfig? = widgetConfig.parseConfig(StudentCalendarConfig::class.java)
        if (data == null) {
            // Used when the stored config cannot be parsed into a StudentCalendarConfig.
            data = StudentCalendarConfig.defaultConfig()
        }
        // Only the 4x2 code selects the 4x2 layout; every other code gets the 2x2 layout.
        val layoutId = if (widgetConfig.code == WidgetType.Calender_Student_42.code) R.layout.layout_widget_student_calendar_42 else R.layout.layout_widget_student_calendar_22
        var remoteViews = createRemoteViews(context, layoutId)
        //背景
        calendarLogic.setBackgroundImage(context, widgetView, data, widgetConfig)
        //刷新文字
        calendarLogic.updateTexts(widgetView, widgetConfig)
        //刷新字体颜色
        calendarLogic.updateTextColor(widgetView, data.textColor,
            StudentCalendarConfig.defaultConfig().textColor)


        // The first element is used as the width and the second as the height for the bitmap.
        val size = WidgetUtils.getWidgetSizeFor(context, widgetConfig)
        val bm = WidgetUtils.drawViewToBitmap(widgetView, size[0], size[1])
        // The clocks on the RemoteViews use the same colour rule as getTimeColor, so a disabled
        // text colour shows as black there.
        val textColor = getTimeColor(data.textColor)
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setImageViewBitmap(R.id.ivBg, bm)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, minuteSeconds))
        AppWidgetManager.getInstance(context).updateAppWidget(minuteSeconds, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        if (event.changes.contains(TextCodec.decode(""))) {
            updateWidget()
        }
    }

    override fun onUpdate(context: Context, manager: AppWidgetManager, record: WidgetRecord, widgetConfig: WidgetConfigEntity) {
        // Unknown codes fall back to the 2x2 view, which matches the 2x2 layout updateWidget picks
        // for them.
        val layoutId = when (config.code) {
            WidgetType.Calender_Student_22.code -> R.layout.view_widget_student_calendar_22
            WidgetType.Calender_Student_42.code -> R.layout.view_widget_student_calendar_42
            else -> R.layout.view_widget_student_calendar_22
        }
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        calendarLogic.resetTextViews(view)
        widgetView = view
        // The view has to be stored before this call, because updateWidget returns early while it
        // is null.
        updateWidget()
    }
}
