/*
 * Converts Gregorian dates to lunar dates with ICU's ChineseCalendar and names lunar months and
 * days in Chinese numerals. solarDates subtracts EPOCH_OFFSET from ICU's extended year, and
 * totalLunarDays adds it back, so their year numbers line up.
 */
package unnamed

import android.icu.util.ChineseCalendar
import java.util.GregorianCalendar

/**
 * 农历换算（由系统的 ChineseCalendar 计算）
 */
object LunarUtils {
    private const val EPOCH_OFFSET = 2637
    private val MONTH_NAMES = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val DAY_PREFIX = arrayOf("初", "十", "廿", "三")
    private val DAY_NUMBERS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /**
     * 公历日期转农历：[农历年, 农历月, 农历日, 是否闰月(1/0)]
     */
    @JvmStatic
    fun solarDates(year: Int, month: Int, day: Int): IntArray {
        val chinese = ChineseCalendar()
        // The caller's month is 1-based, while GregorianCalendar's is 0-based. Using noon keeps
        // the instant well inside the requested day.
        chinese.timeInMillis = GregorianCalendar(year, month - 1, day, 12, 0).timeInMillis
        // ICU's MONTH is 0-based, so 1 is added. IS_LEAP_MONTH is 1 for a leap month and 0
        // otherwise.
        return intArrayOf(
            chinese.get(ChineseCalendar.EXTENDED_YEAR) - EPOCH_OFFSET,
            chinese.get(ChineseCalendar.MONTH) + 1,
            chinese.get(ChineseCalendar.DAY_OF_MONTH),
            chinese.get(ChineseCalendar.IS_LEAP_MONTH)
        )
    }

    /**
     * 农历某年某月（非闰月）的天数
     */
    @JvmStatic
    fun totalLunarDays(lunarYear: Int, lunarMonth: Int): Int {
        val chinese = ChineseCalendar()
        // Clearing removes the fields for the current time, so only the year, month, non-leap flag
        // and day set below count.
        chinese.clear()
        chinese.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + EPOCH_OFFSET)
        chinese.set(ChineseCalendar.MONTH, lunarMonth - 1)
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, 0)
        chinese.set(ChineseCalendar.DAY_OF_MONTH, 1)
        // Returns the chosen month's real length, 29 or 30 days.
        return chinese.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)
    }

    @JvmStatic
    fun convertToLunarMonth(month: Int, isLeap: Boolean): String {
        // Out-of-range months are clamped, so 13 gives 腊月 and 0 gives 正月.
        return (if (isLeap) "闰" else "") + MONTH_NAMES[(month - 1).coerceIn(0, 11)] + "月"
    }

    @JvmStatic
    fun convertToLunarDay(day: Int): String {
        // The prefix rule would give 十十 for 10 and 廿十 for 20, so these are special cases.
        // Otherwise, day 15 is 十 plus DAY_NUMBERS[4], which gives 十五.
        return when (day) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> DAY_PREFIX[(day / 10).coerceIn(0, 3)] + DAY_NUMBERS[(day - 1) % 10]
        }
    }
}
