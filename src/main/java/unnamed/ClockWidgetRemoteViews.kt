/*
 * Draws a clock home-screen widget on top of BaseRemoteViews. It supplies a fixed layout, a
 * minimum size and a refresh interval. The click setup applies the bean's text colour to the three
 * text views, loads the cover image and attaches a click action. The content update refreshes
 * DateTimeInfo, then writes date, time and weekday text.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 时钟小部件远程视图渲染类
 * @param context 上下文
 * @param widgetBean 小部件配置数据
 */
class ClockWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    /** 最小显示宽度 */
    override fun getMinWidth(): Int = 4

    /** 最小显示高度 */
    override fun getMinHeight(): Int = minuteSeconds

    /** 自动刷新间隔 */
    override fun getRefreshInterval(): Int = 2

    /**
     * 创建远程视图对象
     * @return 关联的布局文件
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4213)
    }

    /**
     * 初始化点击事件与背景样式
     * 包含文字颜色、封面图加载、点击跳转逻辑
     */
    override fun onWidgetClick() {
        with(widgetBean) {
            setTextColorFromHex(R.id.hms, textColor)
            setTextColorFromHex(R.id.ymd, textColor)
            setTextColorFromHex(R.id.week, textColor)

            setImage(coverUrl, R.id.imgSet)

            // Inside with(widgetBean) the labelled this makes sure the widget's own overrides are
            // called, passing 2 and 4 as the intent's arguments.
            val clickPendingIntent = createClickPendingIntent(
                this@ClockWidgetRemoteViews.getRefreshInterval(),
                this@ClockWidgetRemoteViews.getMinWidth()
            )
            remoteViews.setOnClickPendingIntent(R.id.imgSet, clickPendingIntent)
        }
    }

    /**
     * 更新远程视图内容
     * 包括年月日、时分与星期的文字显示
     */
    override fun updateRemoteViewsContent() {
        val mh = DateTimeInfo
        // The calendar must be refreshed before reading any field, or the texts show the previous
        // snapshot.
        mh.refreshCalendar()


        remoteViews.setTextViewText(R.id.ymd, "${mh.year}/${mh.monthText}/${mh.dayOfMonth}")
        remoteViews.setTextViewText(R.id.hms, "${mh.hourText}:${mh.minuteText}")

        remoteViews.setTextViewText(R.id.week, mh.weekdayName)
    }
}
