/*
 * Fills a home-screen widget layout with the current date, time and weekday from DateTimeInfo and
 * styles it from a WidgetBean. updateRemoteViewsContent writes the three texts. onWidgetClick
 * applies the bean's text color and cover image and attaches a click PendingIntent to the image
 * view. Both methods use the inherited remoteViews with !!, so it must be set before either runs.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockRemoteViews3(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_426)
    }

    override fun updateRemoteViewsContent() {
        // Taking a fresh Calendar first makes the date, time and weekday texts describe the same
        // instant; without it they repeat the last snapshot.
        DateTimeInfo.refreshCalendar()

        // 更新日期显示
        remoteViews!!.setTextViewText(
            R.id.ymd,
            "${DateTimeInfo.year}.${DateTimeInfo.monthText}.${DateTimeInfo.dayOfMonth}"
        )

        // 更新时间显示
        remoteViews!!.setTextViewText(
            R.id.hms,
            "${DateTimeInfo.hourText}:${DateTimeInfo.minuteText}"
        )

        // 更新星期显示
        remoteViews!!.setTextViewText(
            R.id.week,
            DateTimeInfo.weekdayName
        )
    }

    override fun onWidgetClick() {
        // 设置文字颜色
        setTextColorFromHex(R.id.ymd, widgetBean.textColor)
        setTextColorFromHex(R.id.hms, widgetBean.textColor)
        setTextColorFromHex(R.id.week, widgetBean.textColor)

        // 加载封面图片
        setImage(widgetBean.coverUrl, R.id.imgSet)

        // The refresh interval (2) and minimum width (4) declared below are passed to the base
        // class's click-intent builder.
        val pendingIntent: PendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews!!.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getMinWidth(): Int = 4

    override fun getMinHeight(): Int = 5

    override fun getRefreshInterval(): Int = 2
}
