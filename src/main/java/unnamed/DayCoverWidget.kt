/*
 * Fills a 2*2 day cover widget with DateTimeInfo's appWidgetCount after refreshing the shared
 * calendar state. onWidgetClick colours the three text views with the bean's textColor, loads the
 * cover image and makes that image clickable.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 一天封面 2*2
 */
class DayCoverWidget(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    //now  获取了当前的时间
    override fun updateRemoteViewsContent() {
        val now = DateTimeInfo
        // Refresh first, because DateTimeInfo is a shared object whose fields keep their last
        // computed values.
        now.refreshCalendar()

        remoteViews.setTextViewText(R.id.day, now.appWidgetCount)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_229)
    }

    override fun getMinHeight(): Int {
        return BaseRemoteViews.daySeconds
    }

    override fun onWidgetClick() {

        // The same hex colour from widgetBean is applied to day, tv1 and tv2, so all three texts
        // always match.
        setTextColorFromHex(R.id.day, widgetBean.textColor)
        setTextColorFromHex(R.id.tv1, widgetBean.textColor)
        setTextColorFromHex(R.id.tv2, widgetBean.textColor)

        setImage(widgetBean.coverUrl, R.id.imgSet)
        //为图片设置点击
        val pendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getMinWidth(): Int = 2

    override fun getRefreshInterval(): Int = 2
}
