/*
 * Renders a 4x2 date widget that refreshes once per minuteSeconds interval. Each update refreshes
 * the shared DateTimeInfo, then formats the year, month.day, time and weekday into four text
 * views.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun updateRemoteViewsContent() {
        val dateTimeInfo = DateTimeInfo
        // Refreshed before any field is read, so all four texts come from the same refresh.
        dateTimeInfo.refreshCalendar()
        val year = dateTimeInfo.year
        // Month and day are joined with a dot, e.g. monthText "07" and dayOfMonth 15 give "07.15".
        val month = dateTimeInfo.monthText + "." + dateTimeInfo.dayOfMonth
        // Despite its name, this holds the clock time as hour:minute:second, e.g. "09:05:30".
        val day = dateTimeInfo.hourText + ":" + dateTimeInfo.minuteText + ":" +
                dateTimeInfo.secondText
        val week = dateTimeInfo.weekdayName

        // 更新 TextView 的内容
        remoteViews.setTextViewText(R.id.years, year)
        remoteViews.setTextViewText(R.id.month, month)
        remoteViews.setTextViewText(R.id.hms, day)
        remoteViews.setTextViewText(R.id.week, week)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_widget_katongtiantianquan_42_1
        )
    }

    override fun getRefreshInterval(): Int {
        return minuteSeconds
    }

    override fun getMinWidth(): Int = 4

    override fun getMinHeight(): Int = 2

    /**
     * This hook only wires the click; no colors or background image are set here, unlike the day
     * widget.
     */
    override fun onWidgetClick() {
        // 添加跳转
        val intent: PendingIntent =
            createClickPendingIntent(getMinHeight(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }
}
