/*
 * Fills a clock home-screen widget's remote views. updateRemoteViewsContent refreshes
 * CalendarHelper, then writes three text views: the date as year/month/day, the time as
 * hour:minute, and the weekday name. onWidgetClick applies the bean's text colour to the same
 * three views and loads the cover image into imgSet. It then attaches a click intent to imgSet.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun updateRemoteViewsContent() {
        val mh = CalendarHelper
        // The refresh must run before the fields below are read, or they still hold the values
        // from the previous refresh.
        mh.refreshCalendar()

        remoteViews.setTextViewText(R.id.ymd,  mh.year + "/" + mh.monthText + "/" + mh.dayOfMonth)
        remoteViews.setTextViewText(R.id.hms,  mh.hourText + ":" + mh.minuteText)

        remoteViews.setTextViewText(R.id.week, mh.weekdayName)


    }

    override fun getMinHeight(): Int {
        return minuteSeconds
    }

    override fun getMinWidth(): Int {
        return 4
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName,R.layout.layout_rv_code_4212)
    }

    override fun onWidgetClick() {


        setTextColorFromHex(R.id.hms, widgetBean.textColor)
        setTextColorFromHex(R.id.ymd, widgetBean.textColor)
        setTextColorFromHex(R.id.week, widgetBean.textColor)

        setImage(widgetBean.coverUrl, R.id.imgSet)
        // The intent is built from getRefreshInterval() and getMinWidth() (2 and 4), so changing
        // either override also changes this click intent.
        val pendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet,pendingIntent)
    }
}
