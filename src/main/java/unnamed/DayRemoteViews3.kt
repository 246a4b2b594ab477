/*
 * Renders a day widget. Each update refreshes DateTimeInfo and shows its appWidgetCount text, and
 * the click setup colors three text views and binds a tap on the cover image.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 某一天
 */
internal class DayRemoteViews3(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_xuankuqipao_42_1)
    }

    override fun getMinHeight(): Int {
        return accessor.daySeconds
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun updateRemoteViewsContent() {
        val mh = DateTimeInfo
        mh.refreshCalendar()
        // The day text is read only after refreshCalendar, so it reflects the latest refresh.
        remoteViews.setTextViewText(R.id.day, mh.appWidgetCount)
    }

    override fun onWidgetClick() {
        // This text id comes from the dev.utils R class, not the app's own R.
        setTextColorFromHex(
            dev.utils.R.id.text,
            widgetBean.textColor
        )
        setTextColorFromHex(
            R.id.tv2,
            widgetBean.textColor
        )
        setTextColorFromHex(
            R.id.day,
            widgetBean.textColor
        )

        setImage(widgetBean.coverUrl, R.id.imgSet)
        // As in the date clock view, the intent is built from 2 and 4: the refresh interval and
        // the minimum width.
        val intent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }

    override fun getMinWidth(): Int {
        return 4
    }

}
