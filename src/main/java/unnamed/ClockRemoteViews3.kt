package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockRemoteViews3(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(getContext()!!.packageName, R.layout.layout_rv_code_426)
    }

    override fun updateRemoteViewsContent() {
        DateTimeInfo.refreshCalendar()

        // 更新日期显示
        getRemoteViews()!!.setTextViewText(
            R.id.ymd,
            "${DateTimeInfo.year}.${DateTimeInfo.monthText}.${DateTimeInfo.dayOfMonth}"
        )

        // 更新时间显示
        getRemoteViews()!!.setTextViewText(
            R.id.hms,
            "${DateTimeInfo.hourText}:${DateTimeInfo.minuteText}"
        )

        // 更新星期显示
        getRemoteViews()!!.setTextViewText(
            R.id.week,
            DateTimeInfo.weekdayName
        )
    }

    override fun onWidgetClick() {
        // 设置文字颜色
        setTextColorFromHex(R.id.ymd, getWidgetBean()!!.textColor)
        setTextColorFromHex(R.id.hms, getWidgetBean()!!.textColor)
        setTextColorFromHex(R.id.week, getWidgetBean()!!.textColor)

        // 加载封面图片
        setImageFromUrl(getWidgetBean()!!.coverUrl, R.id.imgSet)

        val pendingIntent: PendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        getRemoteViews()!!.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getMinWidth(): Int = 4

    override fun getMinHeight(): Int = 5

    override fun getRefreshInterval(): Int = 2
}
