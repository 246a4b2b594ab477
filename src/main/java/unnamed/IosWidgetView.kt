/*
 * Fills an already inflated widget view with battery, free storage, today's step count, month
 * progress and week dates. It reads NewAppWidgetManager.deviceStatus, StepRecordStore and
 * WidgetUtils.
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
 * 为组件视图填充电量、存储、步数及日期相关信息
 */
class IosWidgetView {

    /**
     * The view must contain every id looked up here, because each result is used without a null
     * check.
     */
    fun bindStats(view: View) {
        val pbBattery = view.findViewById<SimpleSectorProgressBar>(R.id.pbBattery)
        val tvBattery = view.findViewById<TextView>(R.id.tvBattery)
        val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
        val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
        val storageState = NewAppWidgetManager.deviceStatus
        // primaryCount is used directly as the battery percentage. The number is drawn at 12sp and
        // the suffix after it at 10sp.
        val pBatteryPercentage = storageState.primaryCount
        pbBattery.setProgress(pBatteryPercentage.toFloat())
        SpanUtils.with(tvBattery).append(pBatteryPercentage.toString()).setFontSize(12, true)
            .append(StringDecoder.decode("")).setFontSize(10, true).create()
        // This gives the free share, not the used share. For example, 30 used of 120 total gives
        // 100 - 25 = 75. A totalBytes of zero makes the float division produce infinity or NaN
        // rather than throw.
        val percentStorage =
            100.0f - storageState.internalSpace.used * 100.0f / storageState.internalSpace.totalBytes
        pbStorage.setProgress(percentStorage)
        // toInt truncates, so 75.9 is shown as 75 while the sector still gets the exact float.
        SpanUtils.with(tvStorage).append(percentStorage.toInt().toString()).setFontSize(12, true)
            .append(StringDecoder.decode("")).setFontSize(10, true).create()
        view.findViewById<TextView>(R.id.tvTodayStep).text =
            StepRecordStore.getTodayStepCount().toString()
        view.findViewById<TextView>(R.id.tvMonthLast).text =
            StringDecoder.decode("") + WidgetUtils.getRemainingDays() + ""
        view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
            .setProgress(WidgetUtils.getMonthProgress())
        val textView = view.findViewById<TextView>(R.id.tvYearLast)
        val weekData = WidgetUtils.getWeekDates()
        // With fewer than three week dates, the text view keeps whatever text the layout already
        // had.
        if (weekData.size >= 3) {
            textView.setText(
                weekData[0].toString() + "" + weekData[1] + "" + weekData[2] + ""
            )
        }
    }
}
