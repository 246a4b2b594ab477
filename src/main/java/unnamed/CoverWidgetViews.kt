/*
 * Builds a widget that shows widgetBean.coverUrl in the imgSet image of the widget_img_22 layout
 * and attaches a click PendingIntent to that image.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews

import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 封面图小组件
 * 功能：显示单张图片作为小组件封面
 */
class CoverWidgetViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_img_22)
    }

    override fun onWidgetClick() {
        setImage(widgetBean.coverUrl, R.id.imgSet)
        val pendingIntent: PendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getMinWidth(): Int = 2

    /**
     * getMinHeight returns 0, and WidgetPinner.refreshWidgets skips any view whose getMinHeight is
     * 0, so this widget is never refreshed on that schedule.
     */
    override fun getMinHeight(): Int {
        return 0
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun updateRemoteViewsContent() {
    }

}
