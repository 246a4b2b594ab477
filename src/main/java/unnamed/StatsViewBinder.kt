/*
 * Fills a statistics view with today's step count and this month's remaining days and progress.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

class StatsViewBinder {

    /**
     * 绑定需要统计的view
     */
    fun bindStatsView(drawableView: View) {
        // 设置步数
        drawableView.findViewById<TextView>(R.id.tvTodayStep).text =
            StepRecordStore.getTodayStepCount().toString()
        // 获取当月剩余天数
        val tvMonthLast = drawableView.findViewById<TextView>(R.id.tvMonthLast)
        // The text and the bar both come from WidgetUtils, so they use that helper's date figures.
        val pbMonthLast = drawableView.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        // Puts a decoded prefix before the remaining day count.
        tvMonthLast.text = StringCipher.decode("") + WidgetUtils.getRemainingDays() + ""
        pbMonthLast.setProgress(WidgetUtils.getMonthProgress())
    }
}
