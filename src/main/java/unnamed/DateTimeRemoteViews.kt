/*
 * Fills a home-screen widget with the current date, time and weekday taken from DateTimeInfo.
 * createRemoteViews supplies the layout, and updateRemoteViewsContent refreshes the shared
 * calendar and writes three text views. onWidgetClick applies the bean's text colour and cover
 * image and attaches a click PendingIntent to that image.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateTimeRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun updateRemoteViewsContent() {
        DateTimeInfo.let {
            // Refreshed before any field is read, so the date, time and weekday texts all come
            // from the same refresh.
            it.refreshCalendar()
            // Date text is year, month text and day of month joined by dots, and the time text is
            // hour and minute joined by a colon.
            remoteViews.setTextViewText(
                R.id.ymd,
                "${it.year}.${it.monthText}.${it.dayOfMonth}"
            )
            remoteViews.setTextViewText(
                R.id.hms,
                "${it.hourText}:${it.minuteText}"
            )
            remoteViews.setTextViewText(R.id.week, it.weekdayName)
        }
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiankongren_42_1)
    }

    override fun onWidgetClick() {
        // The same colour from the bean goes to all three text views, so they always match.
        setTextColorFromHex(R.id.ymd, widgetBean.textColor)
        setTextColorFromHex(R.id.hms, widgetBean.textColor)
        setTextColorFromHex(R.id.week, widgetBean.textColor)
        setImage(widgetBean.coverUrl, R.id.imgSet)
        // The PendingIntent is built from this widget's refresh interval (2) and minimum width
        // (4).
        val pendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getMinWidth(): Int = 4
    override fun getMinHeight(): Int = 5
    override fun getRefreshInterval(): Int = 2

}
