/*
 * Fills a date and time widget. updateRemoteViewsContent refreshes DateTimeInfo first, then writes
 * the year, the month.day text and the hour:minute:second text, and highlights today's weekday
 * label. colorWeekdays resets all seven labels before tinting one, so a highlight from an earlier
 * refresh does not linger on another day. The overridden getters supply size and refresh values to
 * BaseRemoteViews, and onWidgetClick attaches the click intent to the imgSet view.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 日期时间样式2
 */
class DateTimeRemoteViews2(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun updateRemoteViewsContent() {
        // Runs first, so the values read below come from this refresh rather than from an earlier
        // one.
        DateTimeInfo.refreshCalendar()

        remoteViews.run {
            //年
            setTextViewText(R.id.years, DateTimeInfo.year)
            //日期
            setTextViewText(R.id.month, DateTimeInfo.monthText + "." + DateTimeInfo.dayOfMonth)
            //时间
            setTextViewText(
                R.id.hms,
                DateTimeInfo.hourText + ":" + DateTimeInfo.minuteText + ":" + DateTimeInfo.secondText
            )
            //给周X显示颜色
            colorWeekdays()
        }
    }

    /**
     * 给当天周X设置高亮颜色
     */
    private fun colorWeekdays() {

        val mondayColor = Color.parseColor(TextCodec.decode(""))

        remoteViews.run {
            //初始设置为默认颜色
            setTextColor(R.id.monday, Color.parseColor(TextCodec.decode("")))
            setTextColor(R.id.tuesday, Color.parseColor(TextCodec.decode("")))
            setTextColor(R.id.wednesday, Color.parseColor(TextCodec.decode("")))
            setTextColor(R.id.thursday, Color.parseColor(TextCodec.decode("")))
            setTextColor(R.id.friday, Color.parseColor(TextCodec.decode("")))
            setTextColor(R.id.saturday, Color.parseColor(TextCodec.decode("")))
            setTextColor(R.id.sunday, Color.parseColor(TextCodec.decode("")))

            /**
             * 1 星期天
             * 2 星期一
             * 3 星期二
             * 4 星期三
             * 5 星期四
             * 6 星期五
             * 7 星期六
             */

            when (DateTimeInfo.dayOfWeek) {
                1 -> setTextColor(R.id.sunday, mondayColor)
                2 -> setTextColor(R.id.monday, mondayColor)
                3 -> setTextColor(R.id.tuesday, mondayColor)
                4 -> setTextColor(R.id.wednesday, mondayColor)
                5 -> setTextColor(R.id.thursday, mondayColor)
                6 -> setTextColor(R.id.friday, mondayColor)
                7 -> setTextColor(R.id.saturday, mondayColor)
                else -> {}
            }
        }
    }

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_widget_katongdae_42_1)


    override fun getMinWidth() = 4

    override fun getMinHeight() = BaseRemoteViews.minuteSeconds


    override fun getRefreshInterval() = 2

    override fun onWidgetClick() {

        // The refresh interval and the minimum width getters are passed as the two arguments of
        // createClickPendingIntent.
        val pendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

}
