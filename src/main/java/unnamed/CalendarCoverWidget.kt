/*
 * Fills a 2*2 calendar cover widget from the DateTimeInfo singleton, which is refreshed at the
 * start of each content update. updateRemoteViewsContent writes year/month, day, lunar title,
 * weekday, day-of-year and week-of-year into the layout that createRemoteViews inflates.
 * onWidgetClick sets the cover image and attaches a click intent built from the refresh interval
 * and minimum width.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 日历封面 2*2
 */
class CalendarCoverWidget(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun updateRemoteViewsContent() {
        val now = DateTimeInfo
        // DateTimeInfo is shared, so refreshCalendar must run before any field is read, or the
        // texts would show the values from its last refresh.
        now.refreshCalendar()

        remoteViews.setTextViewText(
            R.id.ym,
            now.year.toString() + "" + now.monthText + ""
        )
        remoteViews.setTextViewText(R.id.day, now.dayOfMonth)
        remoteViews.setTextViewText(R.id.lunarCalendarMD, now.appWidgetTitle)
        remoteViews.setTextViewText(R.id.week, now.weekdayName)
        remoteViews.setTextViewText(R.id.someDay, "" + now.dayOfYear + "")
        remoteViews.setTextViewText(
            R.id.someWeek,
            "" + now.weekOfYear + ""
        )
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_xuankuqipao_22_1)
    }

    override fun getMinHeight(): Int {
        return BaseRemoteViews.daySeconds
    }

    override fun onWidgetClick() {

        setImage(widgetBean.coverUrl, R.id.imgSet)
        //为图片设置点击
        val pendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getMinWidth(): Int =
            2

    override fun getRefreshInterval(): Int =
            2
}
