/*
 * Renders a 2x2 widget that shows DateTimeInfo.appWidgetCount after a calendar refresh and updates
 * at the daySeconds interval. Its click hook also applies the bean's text color and cover image.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews2(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun updateRemoteViewsContent() {
        val dateTimeInfo = DateTimeInfo
        dateTimeInfo.refreshCalendar()
        val day = dateTimeInfo.appWidgetCount
        remoteViews.setTextViewText(R.id.day, day)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName, R.layout.layout_rv_code_226
        )
    }

    override fun getRefreshInterval(): Int {
        return daySeconds
    }


    override fun getMinWidth(): Int = 2

    override fun getMinHeight(): Int = 2

    /**
     * Besides the click, this hook styles the view: all three text views take the same bean color,
     * and imgSet is both the background image and the click target.
     */
    override fun onWidgetClick() {
        // 设置文本颜色
        setTextColorFromHex(R.id.tv1, widgetBean.textColor)
        setTextColorFromHex(R.id.tv2, widgetBean.textColor)
        setTextColorFromHex(R.id.day, widgetBean.textColor)

        // 加载背景图
        val coverUrl = widgetBean.coverUrl
        setImage(coverUrl, R.id.imgSet)

        // 添加跳转
        val intent: PendingIntent =
            createClickPendingIntent(getMinHeight(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }
}
