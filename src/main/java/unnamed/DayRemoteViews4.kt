/*
 * Shows the current day of the month on a home-screen widget. Each content update refreshes the
 * calendar data first, and a click handler is attached to the settings image.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayRemoteViews4(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun updateRemoteViewsContent() {
        DateTimeInfo.refreshCalendar()
        remoteViews.setTextViewText(R.id.day,
            DateTimeInfo.dayOfMonth)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName,
            R.layout.layout_widget_katongdae_22_1)
    }

    /**
     * Returns daySeconds as it stands, rather than a fixed number like the width and refresh
     * interval below.
     */
    override fun getMinHeight(): Int {
        return daySeconds
    }

    override fun onWidgetClick() {
        // Both arguments are the constant 2, from getRefreshInterval and getMinWidth.
        val pendingIntent =
            createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getMinWidth(): Int = 2
    override fun getRefreshInterval(): Int = 2
}
