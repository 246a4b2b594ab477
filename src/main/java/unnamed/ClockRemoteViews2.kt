/*
 * Builds and fills a calendar and clock desktop widget on top of BaseRemoteViews, using values
 * read from the shared DateTimeInfo object. createRemoteViews supplies the layout.
 * updateRemoteViewsContent refreshes the calendar, then writes the date, time and weekday texts.
 * onWidgetClick applies the bean's text colour and cover image, and binds a click intent to the
 * image view.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * ClockRemoteViews2
 * <p>
 * usage: 日历/时钟桌面小组件
 */
class ClockRemoteViews2(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4214)
    }

    override fun getMinHeight(): Int = BaseRemoteViews.minuteSeconds

    override fun getRefreshInterval(): Int = 2

    /**
     * The calendar must be refreshed before these reads, or the texts keep values from an earlier
     * refresh. The date is shown as year/month/day and the time as hour:minute, with no seconds.
     */
    override fun updateRemoteViewsContent() {
        // 刷新日历
        DateTimeInfo.refreshCalendar()
        
        // 更新日期显示
        remoteViews.setTextViewText(
            R.id.ymd,
            "${DateTimeInfo.year}/${DateTimeInfo.monthText}/${DateTimeInfo.dayOfMonth}"
        )

        // 更新时间显示
        remoteViews.setTextViewText(
            R.id.hms,
            "${DateTimeInfo.hourText}:${DateTimeInfo.minuteText}"
        )

        // 更新星期显示
        remoteViews.setTextViewText(R.id.week, DateTimeInfo.weekdayName)
    }

    override fun onWidgetClick() {
        setTextColorFromHex(
            R.id.hms, widgetBean.textColor
        );
        setTextColorFromHex(
            R.id.ymd, widgetBean.textColor
        );
        setTextColorFromHex(
            R.id.week, widgetBean.textColor
        );
        setImage(widgetBean.coverUrl, R.id.imgSet);

        // Apply click event
        val pendingIntent: PendingIntent = createClickPendingIntent(
            getRefreshInterval() , getMinWidth()
        );
        // The intent is built from this class's own overrides, so it receives 2 and 4. It is bound
        // to the cover image view.
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent);
    }

    override fun getMinWidth(): Int {
        return 4
    }
}
