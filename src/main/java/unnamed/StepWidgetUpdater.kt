/*
 * Fills a step view with today's step count, the days left in the month with a month progress bar,
 * and the days left in the year.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

internal class StepWidgetUpdater {

    fun updateStepViews(view: View) {
        val todayStep = StepRecordStore.getTodayStepCount()
        view.findViewById<TextView>(R.id.tvTodayStep).text = "$todayStep"

        val tvMonthLast = view.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        // The label joins a decoded prefix with the remaining-day count. The bar below takes the
        // month progress value.
        tvMonthLast.text =
            TextCodec.decode("") + "${WidgetUtils.getRemainingDays()}" + ""
        pbMonthLast.setProgress(WidgetUtils.getMonthProgress())

        view.findViewById<TextView>(R.id.tvLeftDay).text =
            "${MyAppWidgetHelper.getDaysLeftInYear()}"
    }

}
