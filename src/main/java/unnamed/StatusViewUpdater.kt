/*
 * Fills a view's status fields with today's step count from StepRecordStore and with primaryCount
 * from NewAppWidgetManager.deviceStatus. That count serves both as the battery icon's image level
 * and as percentage text.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

class StatusViewUpdater {
    fun updateStatusViews(view: View) {
        val tvTodayStep = view.findViewById<TextView>(R.id.tvTodayStep)
        val ivBattery = view.findViewById<ImageView>(R.id.ivBattery)
        val tvBattery = view.findViewById<TextView>(R.id.tvBattery)

        tvTodayStep.text = StepRecordStore.getTodayStepCount().toString()
        val storageState = NewAppWidgetManager.deviceStatus
        ivBattery.setImageLevel(storageState.primaryCount)
        tvBattery.text = storageState.primaryCount.toString() + "%"
    }
}
