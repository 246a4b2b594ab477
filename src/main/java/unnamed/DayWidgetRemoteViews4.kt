/*
 * Supplies the RemoteViews for a date widget. It builds them from layout_rv_code_2210 and fills
 * R.id.day from DateTimeInfo after refreshing it. onWidgetClick colors day, tv1 and tv2 with
 * widgetBean.textColor and loads widgetBean.coverUrl into imgSet. It then attaches a click
 * PendingIntent to imgSet, built from getRefreshInterval() and getMinWidth(), which both return 2.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 功能描述：
 * 日期小部件
 */
class DayWidgetRemoteViews4(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun updateRemoteViewsContent() {
        val mh = DateTimeInfo
        // refreshCalendar runs before appWidgetCount is read, so the text set on R.id.day is the
        // value after the refresh.
        mh.refreshCalendar()
        remoteViews.setTextViewText(R.id.day, mh.appWidgetCount)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_2210)
    }

    override fun getMinHeight(): Int {
        return daySeconds
    }

    override fun onWidgetClick() {
        setTextColorFromHex(R.id.day, widgetBean.textColor)
        setTextColorFromHex(R.id.tv1, widgetBean.textColor)
        setTextColorFromHex(R.id.tv2, widgetBean.textColor)
        setImage(widgetBean.coverUrl, R.id.imgSet)

        // 设置小部件点击事件
        remoteViews.setOnClickPendingIntent(
            R.id.imgSet, createClickPendingIntent(
                getRefreshInterval(),
                getMinWidth()
            )
        )
    }

    override fun getMinWidth(): Int = 2

    override fun getRefreshInterval(): Int = 2
}
