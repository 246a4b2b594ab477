package unnamed

import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

/** Keeps the desktop widgets' data fresh while WidgetDataService runs: refreshes the device status they show once a minute */
class WidgetDataManager {
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            NewAppWidgetManager.refreshDeviceStatus()
            handler.postDelayed(this, 60_000L)
        }
    }

    fun start() {
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
