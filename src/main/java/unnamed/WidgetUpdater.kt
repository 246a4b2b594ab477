/*
 * Keeps the latest TimeWidgetsInfo and rebuilds every placed AppWeekWidget through WidgetPinner
 * when new info arrives. setWidgetsInfo stores the info before rebuilding. It also reads a boolean
 * flag from intents.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * 小部件更新管理类
 * 负责刷新所有 AppWeekWidget 小部件实例
 */
object WidgetUpdater {

    /** 小部件信息缓存 */
    var widgetsInfo: TimeWidgetsInfo? = null
        /**
         * Only setWidgetsInfo writes this, so every change is followed by a refresh.
         */
        private set

    @JvmField
    val timerExtraKey: String = TextCodec.decode("")

    /**
     * 刷新所有已添加的 AppWeekWidget 实例
     * 遍历所有小部件ID并重新绑定
     */
    private fun refreshAllWidgets() {
        val context = MainApplication.instance
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // With no widgets placed the returned array is empty and nothing is rebuilt.
        appWidgetManager.getAppWidgetIds(
            ComponentName(context, AppWeekWidget::class.java)
        )?.forEach { widgetId ->
            val widgetBean = WidgetBean(widgetId).apply {
                // A fresh WidgetBean is built for each widget id.
                code = TextCodec.decode("")
            }
            WidgetPinner.addWidgetWithId(context, widgetId, widgetBean)
        }
    }

    /**
     * 设置小部件信息并刷新所有小部件
     * @param info 小部件特定信息
     */
    fun setWidgetsInfo(info: TimeWidgetsInfo) {
        widgetsInfo = info
        refreshAllWidgets()
    }

    /**
     * 检查Intent中是否包含Timer标识
     * @param intent 待检查的Intent
     * @return 是否包含Timer标识
     */
    fun hasTimerExtra(intent: Intent): Boolean {
        // An intent without this extra counts as false.
        return intent.getBooleanExtra(timerExtraKey, false)
    }
}
