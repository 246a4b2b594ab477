/*
 * Exposes the current date and time as strings and numbers for display, plus the day-of-month
 * numbers of the current week. Every getter calls Calendar.getInstance() afresh, in the default
 * time zone and locale, so nothing is cached and each read reflects the moment of the call.
 * Reading year, month and day through separate getters can therefore straddle midnight.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar

/**
 * 此类中提供了日期和时间的显示参数和方法
 */
class DateTimeUtils {
    /**
     * Delegates to MyAppWidgetHelper and only converts its result to a string.
     */
    val widgetCount: String
        get() = MyAppWidgetHelper.getDaysLeftInYear().toString()

    val year: String
        get() = Calendar.getInstance().get(Calendar.YEAR).toString()

    /**
     * Calendar.MONTH is zero-based, so 1 is added: January gives 0 and is shown as "1".
     */
    val month: String
        get() = (Calendar.getInstance().get(Calendar.MONTH) + 1).toString()

    val day: String
        get() = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()

    /**
     * 返回本月的天数
     */
    val maxDayOfMonth: Int
        get() = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)

    /**
     * 返回今天在本周的序号
     */
    val dayOfWeek: Int
        get() = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

    /** 今天是今年的第几天 */
    val dayOfYear: Int
        get() = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    /** 今年的总天数 */
    val daysInYear: Int
        get() = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)

    /**
     * 根据星期几返回对应的字符串
     */
    val weekdayName: String
        get() {
            // Starts empty, so a dayOfWeek value that matches no branch yields an empty string;
            // dayOfWeek reads the clock again here.
            var dayStr = ""
            // Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, so the seven branches cover every
            // value this field takes.
            when (dayOfWeek) {
                Calendar.SUNDAY -> dayStr = TextCodec.decode("")
                Calendar.MONDAY -> dayStr = TextCodec.decode("")
                Calendar.TUESDAY -> dayStr = TextCodec.decode("")
                Calendar.WEDNESDAY -> dayStr = TextCodec.decode("")
                Calendar.THURSDAY -> dayStr = TextCodec.decode("")
                Calendar.FRIDAY -> dayStr = TextCodec.decode("")
                Calendar.SATURDAY -> dayStr = TextCodec.decode("")
            }
            return dayStr
        }

    val hour: String
        get() {
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            // Values 10 to 23 come back as plain digits; values 0 to 9 get a decoded prefix in
            // front, so 7 becomes that prefix followed by "7".
            return if (hour >= 10) {
                hour.toString()
            } else {
                TextCodec.decode("") + hour
            }
        }

    val minute: String
        get() {
            val minute = Calendar.getInstance().get(Calendar.MINUTE)
            // Same rule as hour, applied to 0..59.
            return if (minute >= 10) {
                minute.toString()
            } else {
                TextCodec.decode("") + minute
            }
        }

    val second: String
        get() {
            val second = Calendar.getInstance().get(Calendar.SECOND)
            // Same rule as hour, applied to 0..59.
            return if (second >= 10) {
                second.toString()
            } else {
                TextCodec.decode("") + second
            }
        }

    /**
     * 返回本周（从周日开始）每天的日期
     */
    fun getWeekDays(): IntArray {
        val calendar = Calendar.getInstance()
        // Fixing the week start to Sunday makes the DAY_OF_WEEK set below land on the Sunday of
        // this week; in a Monday-start locale it would land on the following Sunday.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

        // Index 0 holds Sunday and index 6 holds Saturday.
        val weekDays = IntArray(7)
        for (i in 0..6) {
            weekDays[i] = calendar.get(Calendar.DAY_OF_MONTH)
            // Adding a day lets the month roll over, so a week that starts on Sunday the 29th of a
            // 30-day month gives 29, 30, 1, 2, 3, 4, 5.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return weekDays
    }
}
