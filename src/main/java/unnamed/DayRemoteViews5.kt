/*
 * Shows a day count in a 2 by 2 home screen widget. The base class builds the RemoteViews from
 * layout_rv_code_2211, and updateRemoteViewsContent refreshes DetailDate before writing its
 * appWidgetCount into the day text. onWidgetClick applies the bean's text color and cover image
 * and attaches the tap intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayRemoteViews5(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {


    override fun getRefreshInterval(): Int = BaseRemoteViews.daySeconds

    override fun getMinWidth(): Int = 2

    override fun getMinHeight(): Int = 2

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_2211)
    }


    override fun updateRemoteViewsContent() {
        val detailDate = DetailDate
        detailDate.refreshCalendar()
        remoteViews.setTextViewText(R.id.day, detailDate.appWidgetCount)
    }

    override fun onWidgetClick() {
        setTextColorFromHex(R.id.day, widgetBean.textColor)
        setTextColorFromHex(R.id.tv1, widgetBean.textColor)
        setTextColorFromHex(R.id.tv2, widgetBean.textColor)
        setImage(widgetBean.coverUrl, R.id.imgSet)
        val pendingIntent =
            createClickPendingIntent(
                getMinHeight(),
                getMinWidth()
            )
        // Only the image view gets the intent, so taps on the text views do not fire it.
        remoteViews.setOnClickPendingIntent(
            R.id.imgSet,
            pendingIntent
        )
    }
}
