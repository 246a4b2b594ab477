package unnamed

/**
 * 农历：toLunar 为 LunarUtils.solarDates，dayName 为农历日的名称
 */
object LunarCalendar {
    @JvmStatic
    fun toLunar(year: Int, month: Int, day: Int): IntArray = LunarUtils.solarDates(year, month, day)

    /**
     * Expects a lunar day from 1 to 30; for example, 21 gives 廿一.
     */
    @JvmStatic
    fun dayName(day: Int): String = LunarUtils.convertToLunarDay(day)
}
