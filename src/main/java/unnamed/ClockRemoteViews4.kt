/*
 * Fills a clock home-screen widget through RemoteViews built from a fixed layout, in the
 * BaseRemoteViews subclass pattern. updateRemoteViewsContent refreshes DateTimeInfo and writes
 * date, time and weekday text. onWidgetClick applies the bean's text color to the three text
 * views, loads the cover image and attaches the click intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * description: 时钟 4*5
 */
class ClockRemoteViews4(
        context: Context, widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_429)
    }

    override fun getMinWidth(): Int {
        return 4
    }

    override fun getMinHeight(): Int {
        return 5
    }
    override fun getRefreshInterval(): Int {
        return 2
    }
    override fun updateRemoteViewsContent() {
        val timeHelper = DateTimeInfo
        // Refresh before reading the fields, or the text shows the moment of the last refresh.
        timeHelper.refreshCalendar()

        // Date as year/month/day joined by slashes.
        remoteViews.setTextViewText(R.id.ymd, "${timeHelper.year}/${timeHelper.monthText}/${timeHelper.dayOfMonth}")
        // Hours and minutes only, no seconds.
        remoteViews.setTextViewText(R.id.hms, "${timeHelper.hourText}:${timeHelper.minuteText}")
        remoteViews.setTextViewText(R.id.week, timeHelper.weekdayName)
    }

    override fun onWidgetClick() {
        setTextColorFromHex(R.id.ymd,widgetBean.textColor)
        setTextColorFromHex(R.id.hms,widgetBean.textColor)
        setTextColorFromHex(R.id.week,widgetBean.textColor)
        setImage(widgetBean.coverUrl, R.id.imgSet)
        // Built from the values these overrides return, 2 and 4.
        val clickPendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet,clickPendingIntent)
    }

}
