/*
 * Keeps one shared Calendar snapshot and turns its fields into display strings and numbers for
 * widgets. It also reports a storage percentage, the battery level and values delegated to
 * MyAppWidgetHelper. The calendar getters read the snapshot rather than the live clock, so callers
 * call refreshCalendar first to see the current time.
 */
package unnamed

import android.content.Context
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar

object DateTimeInfo {

    /**
     * Created when the object is first used; replaced by refreshCalendar and moved in place by
     * weekDates.
     */
    private var calendar: Calendar = Calendar.getInstance()

    /**
     * 获取可用存储空间
     */
    private fun getAvailableStorage(): Long {
        val dataDir = Environment.getDataDirectory()
        val stat = StatFs(dataDir.path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // Bytes free on the data partition: 1,000,000 free blocks of 4096 bytes give
        // 4,096,000,000.
        return availableBlocks * blockSize
    }

    /**
     * 获取总存储空间
     */
    private fun getTotalStorage(): Long {
        val dataDir = Environment.getDataDirectory()
        val stat = StatFs(dataDir.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return totalBlocks * blockSize
    }

    /**
     * 刷新日历实例
     */
    fun refreshCalendar() {
        calendar = Calendar.getInstance()
    }

    /**
     * 获取当前月份的最大天数
     */
    val maxDayOfMonth: Int
        get() = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

    /**
     * 获取当前星期几名称
     */
    val weekdayName: String
        get() {
        // Maps the snapshot's DAY_OF_WEEK to a decoded name; any value outside the seven constants
        // gives an empty string.
        return when (dayOfWeek) {
            Calendar.SUNDAY -> TextCodec.decode("")
            Calendar.MONDAY -> TextCodec.decode("")
            Calendar.TUESDAY -> TextCodec.decode("")
            Calendar.WEDNESDAY -> TextCodec.decode("")
            Calendar.THURSDAY -> TextCodec.decode("")
            Calendar.FRIDAY -> TextCodec.decode("")
            Calendar.SATURDAY -> TextCodec.decode("")
            else -> ""
        }
    }

    /**
     * 获取当前星期几（周日为1）
     */
    val dayOfWeek: Int
        get() = calendar.get(Calendar.DAY_OF_WEEK)

    /**
     * 获取当前星期几的另一种名称
     */
    val weekdayLabel: String
        get() {
        // Same mapping as weekdayName, using a separate set of encoded labels.
        return when (dayOfWeek) {
            Calendar.SUNDAY -> TextCodec.decode("")
            Calendar.MONDAY -> TextCodec.decode("")
            Calendar.TUESDAY -> TextCodec.decode("")
            Calendar.WEDNESDAY -> TextCodec.decode("")
            Calendar.THURSDAY -> TextCodec.decode("")
            Calendar.FRIDAY -> TextCodec.decode("")
            Calendar.SATURDAY -> TextCodec.decode("")
            else -> ""
        }
    }

    /**
     * 获取可用存储百分比
     */
    val storagePercent: Int
        get() {
        val totalStorage = getTotalStorage()
        val availableStorage = getAvailableStorage()
        // Float division keeps the fraction: 16 GB free of 64 GB gives 0.25, shown as 25. toInt
        // truncates, so 25.9 becomes 25. A zero total makes the ratio NaN, which toInt turns into
        // 0.
        val ratio = availableStorage / totalStorage.toFloat()
        return (ratio * 100).toInt()
    }

    /**
     * 获取当前月份中的日期
     */
    val dayOfMonth: String
        get() = calendar.get(Calendar.DAY_OF_MONTH).toString()

    /**
     * 获取并格式化当前分钟
     */
    val minuteText: String
        get() {
        val minute = calendar.get(Calendar.MINUTE)
        // Minutes of 10 and above are used as they are. For smaller values, the decoded prefix is
        // placed before the number.
        return if (minute >= 10) "$minute" else TextCodec.decode("") + minute
    }

    /**
     * 获取应用小部件显示的天数
     */
    val appWidgetCount: String
        get() = MyAppWidgetHelper.getDaysLeftInYear().toString()

    /**
     * 获取应用小部件标题
     */
    val appWidgetTitle: String
        get() = MyAppWidgetHelper.getLunarDate()

    /**
     * 获取一周的日期数组
     */
    val weekDates: IntArray
        get() {
        // Setting Sunday as both the first day and DAY_OF_WEEK moves the shared snapshot to its
        // week's Sunday. The loop then records seven day-of-month values while stepping forward,
        // so a Sunday on the 29th of a 30-day month yields 29, 30, 1, 2, 3, 4, 5. The snapshot
        // ends one week after that Sunday.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY

        val weekDates = IntArray(7)
        for (i in 0 until 7) {
            weekDates[i] = calendar[Calendar.DAY_OF_MONTH]
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return weekDates
    }

    /**
     * 获取当前年份
     */
    val year: String
        get() = calendar.get(Calendar.YEAR).toString()

    /**
     * 获取当前月份（从0开始，+1）
     */
    val monthText: String
        get() = (calendar.get(Calendar.MONTH) + 1).toString()

    /**
     * 获取一年中的第几天
     */
    val dayOfYear: String
        get() = calendar.get(Calendar.DAY_OF_YEAR).toString()

    /**
     * 获取一年中的第几周
     */
    val weekOfYear: String
        get() = calendar.get(Calendar.WEEK_OF_YEAR).toString()

    /**
     * 获取电池电量百分比
     */
    fun getBatteryLevel(context: Context): Int {
        // The service is looked up by a decoded name. A null result throws NullPointerException,
        // and the cast below throws if the service is not a BatteryManager. The capacity property
        // is the remaining charge as a percentage.
        val systemService = context.getSystemService(TextCodec.decode(""))
            ?: throw NullPointerException(TextCodec.decode(""))
        return (systemService as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    /**
     * 获取当前小时（24小时制）
     */
    val hourText: String
        get() {
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        // Same padding rule as minuteText, applied to the 0–23 hour.
        return if (hour >= 10) "$hour" else TextCodec.decode("") + hour
    }

    /**
     * 获取并格式化当前秒数
     */
    val secondText: String
        get() {
        val second = calendar.get(Calendar.SECOND)
        return if (second >= 10) "$second" else TextCodec.decode("") + second
    }
}
