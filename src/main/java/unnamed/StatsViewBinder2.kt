/*
 * Binds the step, battery, storage and month-progress figures to one inflated view. Step count
 * comes from StepRecordStore. Battery and storage values come from
 * NewAppWidgetManager.deviceStatus. Remaining days and month progress come from WidgetUtils.
 * Battery and storage each get a sector progress bar and a two-size label: the number at 12 and
 * the suffix at 10, both in dp.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar

/**
 * 统计信息绑定器
 */
class StatsViewBinder2 {

    /**
     * 绑定统计信息到视图
     */
    fun bindStatsView(view: View) {
        // 今日步数
        val tvTodayStep = view.findViewById<TextView>(R.id.tvTodayStep)
        // The step total is shown as plain digits with no formatting.
        tvTodayStep.text = StepRecordStore.getTodayStepCount().toString()

        //电池
        val pbBattery = view.findViewById<SimpleSectorProgressBar>(R.id.pbBattery)
        val tvBattery = view.findViewById<TextView>(R.id.tvBattery)
        //存储
        val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
        val tvStorage = view.findViewById<TextView>(R.id.tvStorage)

        val storageState = NewAppWidgetManager.deviceStatus
        // primaryCount is used directly as the battery percentage, for both the sector bar and the
        // label.
        pbBattery.setProgress(storageState.primaryCount)
        SpanUtils.with(tvBattery)
            .append(storageState.primaryCount.toString())
            .setFontSize(12, true)
            .append(r32.想想想想畅转转玩玩转(""))
            .setFontSize(10, true)
            .create()


        // other is the used share of internal space in percent. For example, 30 used of 120 total
        // gives 25.0, and the bar shows 75, the free share.
        val other = storageState.internalSpace.used * 100.0f / storageState.internalSpace.totalBytes
        pbStorage.setProgress(100 - other)
        SpanUtils.with(tvStorage)
            .append((100 - other).toInt().toString())
            .setFontSize(12, true)
            .append(r32.想想想想畅转转玩玩转(""))
            .setFontSize(10, true)
            .create()


        // 本月剩余天数
        val tvMonthLast = view.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        // The remaining days of the month are joined with a fixed prefix, and the bar below shows
        // how much of the month has passed.
        tvMonthLast.setText(r32.想想想想畅转转玩玩转("") + WidgetUtils.getRemainingDays() + "")
        pbMonthLast.setProgress(WidgetUtils.getMonthProgress())
    }
}
