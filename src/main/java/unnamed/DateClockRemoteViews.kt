/*
 * Renders a date-and-time widget. Each update refreshes the shared DateTimeInfo calendar and
 * writes the date, time and weekday texts. The click setup colors those texts and binds a tap on
 * the cover image.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 日期时钟
 */
internal class DateClockRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4210)
    }

    override fun getMinHeight(): Int {
        return accessor.minuteSeconds
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    /**
     * refreshCalendar is called before any field is read, so the texts come from the latest
     * refresh. The date is joined with slashes as year/month/day and the time with colons as
     * hour:minute:second.
     */
    override fun updateRemoteViewsContent() {
        val mh = DateTimeInfo
        mh.refreshCalendar()
        remoteViews.setTextViewText(
            R.id.ymd,
            mh.year.toString() + "/" + mh.monthText + "/" + mh.dayOfMonth
        )
        remoteViews.setTextViewText(
            R.id.hms,
            mh.hourText + ":" + mh.minuteText + ":" + mh.secondText
        )
        remoteViews.setTextViewText(R.id.week, mh.weekdayLabel)
    }

    override fun onWidgetClick() {
        // All three text views take the same color from widgetBean.textColor.
        setTextColorFromHex(
            R.id.hms,
            widgetBean.textColor
        )
        setTextColorFromHex(
            R.id.ymd,
            widgetBean.textColor
        )
        setTextColorFromHex(
            R.id.week,
            widgetBean.textColor
        )

        setImage(widgetBean.coverUrl, R.id.imgSet)
        // With the values above, the pending intent is built from 2 and 4: the refresh interval
        // and the minimum width.
        val intent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }

    override fun getMinWidth(): Int {
        return 4
    }

}
