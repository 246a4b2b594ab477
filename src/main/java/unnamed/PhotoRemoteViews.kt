/*
 * Home-screen widget view that fills a photo-calendar layout with DateTimeInfo date fields: year
 * with month, day of month, widget title, weekday name, day of year and week of year. On click it
 * sets the cover image on imgSet and attaches a pending intent built from getRefreshInterval and
 * getMinWidth.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class PhotoRemoteViews constructor(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun updateRemoteViewsContent() {
        DateTimeInfo.refreshCalendar()
        // Year and month are joined with no separator, so the field shows them back to back.
        remoteViews.setTextViewText(R.id.ym, "${DateTimeInfo.year}${DateTimeInfo.monthText}" + "")
        remoteViews.setTextViewText(R.id.day, DateTimeInfo.dayOfMonth)
        remoteViews.setTextViewText(R.id.lunarCalendarMD, DateTimeInfo.appWidgetTitle)
        remoteViews.setTextViewText(R.id.week, DateTimeInfo.weekdayName)
        remoteViews.setTextViewText(R.id.someDay, "" + DateTimeInfo.dayOfYear + "")
        remoteViews.setTextViewText(R.id.someWeek, "" + DateTimeInfo.weekOfYear + "")
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_photo_22_1)
    }

    override fun getMinHeight(): Int {
        return BaseRemoteViews.accessor.daySeconds
    }

    override fun onWidgetClick() {
        setImage(widgetBean.coverUrl, R.id.imgSet)
        val pendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getMinWidth(): Int {
        return 2
    }

    override fun getRefreshInterval(): Int {
        return 2
    }
}
