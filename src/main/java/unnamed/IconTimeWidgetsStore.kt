package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/** The server's timed content for the icon widgets (as WidgetUpdater keeps it for the week widgets). */
object IconTimeWidgetsStore {
    private var info: TimeWidgetsInfo? = null

    const val timerExtraKey = "iconTimer"

    fun setInfo(info: TimeWidgetsInfo) {
        this.info = info
    }

    fun currentInfo(): TimeWidgetsInfo? = info

    fun hasTimerExtra(intent: Intent): Boolean = intent.getBooleanExtra(timerExtraKey, false)
}
