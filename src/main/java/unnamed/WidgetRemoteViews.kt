/*
 * Builds a widget that shows the date, time and weekday from the shared DateTimeInfo object,
 * colors those three texts with the bean's text color and makes the cover image clickable.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class WidgetRemoteViews(mContext: Context, widgetBean: WidgetBean
) : BaseRemoteViews(mContext, widgetBean) {

    override fun getMinWidth(): Int = 4

    override fun getMinHeight(): Int = 5

    override fun getRefreshInterval(): Int = 2


    override fun onWidgetClick() {
        setTextColorFromHex(R.id.ymd, widgetBean.textColor)
        setTextColorFromHex(R.id.hms, widgetBean.textColor)
        setTextColorFromHex(R.id.week, widgetBean.textColor)
        setImage(widgetBean.coverUrl, R.id.imgSet)
        // 设置页面跳转
        val pendingIntent: PendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun updateRemoteViewsContent() {
        //设置时间
        val dateTimeInfo = DateTimeInfo
        // DateTimeInfo is a shared object, so refreshCalendar must run before its fields are read;
        // otherwise they still hold the previous refresh's values.
        dateTimeInfo.refreshCalendar()
        remoteViews.setTextViewText(R.id.ymd, "${dateTimeInfo.year}.${dateTimeInfo.monthText}.${dateTimeInfo.dayOfMonth}")
        remoteViews.setTextViewText(R.id.hms, "${dateTimeInfo.hourText}:${dateTimeInfo.minuteText}")
        remoteViews.setTextViewText(R.id.week, dateTimeInfo.weekdayName)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_427)
    }
}
