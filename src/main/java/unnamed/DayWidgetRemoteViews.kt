/*
 * Shows one calendar-derived text in a 2x2 widget, refreshed at the base class's daySeconds
 * interval. updateRemoteViewsContent calls refreshCalendar before reading appWidgetCount.
 * onWidgetClick applies the bean's text color to three labels, loads the cover image, and wires
 * the click intent to that same image.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun updateRemoteViewsContent() {
        val shared= DateTimeInfo
        // Called first so that appWidgetCount is read only after the refresh.
        shared.refreshCalendar()

        remoteViews.setTextViewText(R.id.day, shared.appWidgetCount)
    }

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_rv_code_221)

    override fun getRefreshInterval(): Int  = BaseRemoteViews.daySeconds

    override fun getMinHeight(): Int = 2

    override fun getMinWidth(): Int = 2

    override fun onWidgetClick() {
        setTextColorFromHex(R.id.tv1,widgetBean.textColor)
        setTextColorFromHex(R.id.tv2,widgetBean.textColor)
        setTextColorFromHex(R.id.day,widgetBean.textColor)
        // The cover image and the click target share one view id.
        setImage(widgetBean.coverUrl,R.id.imgSet)

        val clickPendingIntent = createClickPendingIntent(getMinWidth(), getMinHeight())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, clickPendingIntent)
    }
}
