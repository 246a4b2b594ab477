/*
 * Builds a clock widget on top of BaseRemoteViews: it supplies size and refresh numbers, binds one
 * fixed layout, wires a click on the image view and fills its text views from DateTimeInfo.
 * Reading all date values right after one refreshCalendar call keeps every text in a single update
 * consistent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockWidgetRemoteViews2(mContext: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(mContext, widgetBean) {
    override fun getMinWidth(): Int =
            2
    /**
     * Returns daySeconds, a value defined outside this class, as the minimum height.
     */
    override fun getMinHeight(): Int =
            daySeconds
    override fun getRefreshInterval(): Int =
            2

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_jianyue_22_1)
    }

    override fun onWidgetClick() {
        setImage(widgetBean.coverUrl, R.id.imgSet)
        // The refresh interval and minimum width are reused as the arguments of the click intent,
        // so changing either override also changes that intent.
        val pendingIntent = createClickPendingIntent(
            getRefreshInterval(), getMinWidth()
        )
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun updateRemoteViewsContent() {
        val mh: DateTimeInfo = DateTimeInfo
        // Must come before every read below, so year, month, day, lunar title, weekday, day of
        // year and week of year all come from the same refresh instead of the previous one.
        mh.refreshCalendar()

        // 年月
        remoteViews.setTextViewText(
            R.id.ym,
            mh.year.toString() + "" + mh.monthText + ""
        )
        // 日
        remoteViews.setTextViewText(
            R.id.day,
            mh.dayOfMonth
        )
        //阴历日期
        remoteViews.setTextViewText(R.id.lunarCalendarMD, mh.appWidgetTitle)
        // 星期
        remoteViews.setTextViewText(
            R.id.week,
            mh.weekdayName
        )

        // 当年的第几天
        remoteViews.setTextViewText(
            R.id.someDay, "" + mh.dayOfYear + ""
        )

        // 当年的第几周
        remoteViews.setTextViewText(
            R.id.someWeek, "" + mh.weekOfYear + ""
        )
    }
}
