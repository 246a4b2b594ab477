/*
 * Home-screen widget view that shows one DateTimeInfo value in its day text field after refreshing
 * the calendar. On click it loads the widget's cover image into imgSet and attaches a pending
 * intent built from getRefreshInterval and getMinWidth.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayRemoteViews2 constructor(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun updateRemoteViewsContent() {
        // refreshCalendar runs before the read so that the day text comes from freshly refreshed
        // values.
        DateTimeInfo.refreshCalendar()
        remoteViews.setTextViewText(R.id.day, DateTimeInfo.appWidgetCount)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_228)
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
