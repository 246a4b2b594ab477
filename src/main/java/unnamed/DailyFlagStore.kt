/*
 * Reads and writes boolean flags and a day-of-year number through PrefsHolder's preferences, to
 * track flags and whether a new day has begun since the last saved date.
 */
package unnamed

import java.util.Calendar

object DailyFlagStore {

    fun isPrimaryFlagSet(): Boolean {
        return PrefsHolder.prefs().getBoolean("", true)
    }

    fun clearPrimaryFlag() {
        PrefsHolder.prefs().put("", false)
    }

    fun isSecondaryFlagSet(): Boolean {
        return PrefsHolder.prefs().getBoolean("", true)
    }

    fun saveTodayDate() {
        PrefsHolder.prefs().put("", Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
    }

    fun isTertiaryFlagSet(): Boolean {
        return PrefsHolder.prefs().getBoolean("", true)
    }

    fun clearTertiaryFlag() {
        PrefsHolder.prefs().put("", false)
    }

    /**
     * Only DAY_OF_YEAR is compared, with no year, so day 40 saved last year equals day 40 today
     * and reports no new day.
     */
    fun isNewDaySinceLastCheck(): Boolean {
        val storedDate = PrefsHolder.prefs().getInt("", 0)
        val nowDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        return (nowDate != storedDate)
    }

    fun clearQuaternaryFlag() {
        PrefsHolder.prefs().put("", false)

    }
}
