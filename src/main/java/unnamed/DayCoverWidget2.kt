/*
 * Configures a home-screen widget on BaseRemoteViews with fixed size and refresh values. Content
 * updates write DateTimeInfo's appWidgetCount into the day text. onWidgetClick applies the bean's
 * text colour and cover image, then attaches a click PendingIntent to that image.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayCoverWidget2(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getMinWidth(): Int {
        return 4
    }

    override fun getMinHeight(): Int {
        return BaseRemoteViews.daySeconds
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun createRemoteViews() = RemoteViews(context.packageName, R.layout.layout_widget_jianyue_42_1)

    override fun updateRemoteViewsContent() {
        DateTimeInfo.apply {
            // Called first so that appWidgetCount is read after the calendar refresh.
            refreshCalendar()
            remoteViews.setTextViewText(R.id.day, appWidgetCount)
        }
    }


    override fun onWidgetClick() {
        setTextColorFromHex(dev.utils.R.id.text, widgetBean.textColor)
        setTextColorFromHex(R.id.tv2, widgetBean.textColor)
        setTextColorFromHex(R.id.day, widgetBean.textColor)
        setImage(widgetBean.coverUrl, R.id.imgSet)

        // Built from this class's own refresh interval and minimum width, 2 and 4.
        val click = createClickPendingIntent( getRefreshInterval(),getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, click)
    }
}
