/*
 * Widget remote views built on a single image layout; on click it loads the bean's cover URL into
 * that image and attaches a click PendingIntent to it.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ImageSetWidget(context: Context,widgetBean: WidgetBean): BaseRemoteViews(context, widgetBean){
    override fun getMinWidth(): Int = 2
    override fun getMinHeight(): Int = 0
    override fun getRefreshInterval(): Int = 1
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_img_21)
    }

    override fun updateRemoteViewsContent() {
    }

    override fun onWidgetClick() {
        setImage(widgetBean.coverUrl, R.id.imgSet)
        // The factory receives getRefreshInterval() and getMinWidth(), which here return 1 and 2.
        val pendingIntent: PendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }
}
