/*
 * Provides the fallback widget view: it picks one of four layouts from the bean's row and column
 * counts and binds a click intent to the imgSet view. Its overrides make getRefreshInterval return
 * rowNum and getMinWidth return colNum, and those two values drive both the layout choice and the
 * click intent.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 小组件
 */
class DefaultRemoteViews(
    context: Context,
    widgetBean: WidgetBean = WidgetBean()
) :
    BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, selectLayout(getRefreshInterval(), getMinWidth()))

    override fun getMinHeight(): Int {
        return 0
    }

    override fun getMinWidth(): Int {
        return widgetBean.colNum
    }

    override fun getRefreshInterval(): Int {
        return widgetBean.rowNum
    }

    override fun onWidgetClick() {
        // The intent is built from the same rowNum and colNum pair that chose the layout.
        val pendingIntent: PendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun updateRemoteViewsContent() {

    }

    /**
     * 选择布局
     */
    private fun selectLayout(rowNum: Int, colNum: Int): Int {
        // Any size not matched below keeps the 22 layout, including 2x2 and every unlisted pair;
        // for example, rowNum 3 with colNum 2 passes both checks and falls through.
        var layoutId = R.layout.widget_default_22
        if (rowNum == 1 && colNum == 2) {
            layoutId = R.layout.widget_default_21
        } else if (rowNum != 2 || colNum != 2) {
            if (rowNum == 2 && colNum == 4) {
                layoutId = R.layout.widget_default_42
            } else if (rowNum == 4 && colNum == 4) {
                layoutId = R.layout.widget_default_4_4
            }
        }
        return layoutId
    }

}
