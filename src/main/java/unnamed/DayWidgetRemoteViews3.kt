/*
 * Builds a home-screen widget from layout_rv_code_227 that shows one day value. On each content
 * update it refreshes DateTimeInfo and writes appWidgetCount into the day text. onWidgetClick
 * applies the bean's text colour and cover image and attaches a click PendingIntent to the image.
 * The size and refresh values are fixed overrides.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews3(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews() = RemoteViews(context.packageName, R.layout.layout_rv_code_227)

    override fun updateRemoteViewsContent() {
        DateTimeInfo.refreshCalendar()
        // 设置内容数据
        remoteViews.setTextViewText(R.id.day, DateTimeInfo.appWidgetCount)// 日
    }

    override fun onWidgetClick() {
        setTextColorFromHex(R.id.day, widgetBean.textColor)
        setImage(widgetBean.coverUrl, R.id.imgSet)
        // The refresh interval and minimum width are passed as the two arguments of
        // createClickPendingIntent.
        val clickPendingIntent: PendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, clickPendingIntent)
    }

    override fun getRefreshInterval(): Int = 2

    override fun getMinWidth(): Int = 2

    override fun getMinHeight(): Int = daySeconds

}
