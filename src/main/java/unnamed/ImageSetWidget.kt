package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ImageSetWidget(context: Context,widgetBean: WidgetBean): BaseRemoteViews(context, widgetBean){
    override val minWidth: Int
        get() = 2
    override val minHeight: Int
        get() = 0
    override val refreshInterval: Int
        get() = 1
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_img_21)
    }

    override fun updateRemoteViewsContent() {
    }

    override fun onWidgetClick() {
        setImageFromUrl(widgetBean.coverUrl, R.id.imgSet)
        val pendingIntent: PendingIntent = createClickPendingIntent(refreshInterval,minWidth )
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }
}
