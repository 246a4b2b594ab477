/*
 * Fills a widget layout with today's step count, the days left in the month with a matching
 * progress bar, and a date label built from the current month and day. bindViews reads fresh
 * values on each call and keeps no state.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import java.util.Calendar

class StepProgressBinder {

    fun bindViews(view: View) {
        view.findViewById<TextView>(R.id.tvTodayStep)
            .text = "${StepRecordStore.getTodayStepCount()}"

        val tvMonthLast = view.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        tvMonthLast.text = "${TextCodec.decode("")}${WidgetUtils.getRemainingDays()}"
        pbMonthLast.setProgress(WidgetUtils.getMonthProgress())
        
        val tvDate = view.findViewById<TextView>(R.id.tvDate)
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January.
        val month = WidgetUtils.getMonthName(TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1)
        val day = WidgetUtils.getMonthName(TimeUtils.getValueByCalendarField(Calendar.DAY_OF_MONTH))
        tvDate.text = "$month${TextCodec.decode("")}$day"
    }
}
