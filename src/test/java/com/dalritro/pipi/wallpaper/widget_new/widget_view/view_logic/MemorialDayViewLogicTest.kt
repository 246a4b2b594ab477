/*
 * Checks how MemorialDayViewLogic counts the days left for repeating memorial days. daysLeft
 * inflates a memorial-day layout, runs updateContent with a setting made of a cycle value and a
 * start time, and reads the count the logic keeps. The expected counts are worked out from today's
 * date at run time rather than written in as fixed numbers.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.R
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A repeating memorial day counts the days to its next date, never back to one already past. */
@RunWith(RobolectricTestRunner::class)
class MemorialDayViewLogicTest {

    /**
     * cycleTime is passed as the setting's first value: the monthly test passes 2 and the weekly
     * test passes 3.
     */
    private fun daysLeft(cycleTime: Int, time: Long): Int {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_memorial_day_custom_22_1, null)
        val logic = MemorialDayViewLogic()
        logic.updateContent(view, context, MemorialDayConfig(memorialSetting = EditConfig.MemorialDaySetting(cycleTime, time)))
        return logic.daysLeft
    }

    /**
     * Clears the time of day, so the difference between two midnights divides into whole days; for
     * example 3 days is 259200000 ms.
     */
    private fun midnight(calendar: Calendar): Long = calendar.apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun monthlyRepeatPastItsDayCountsToNextMonth() {
        val setDay = Calendar.getInstance().apply { set(Calendar.DATE, 1) }
        val next = Calendar.getInstance().apply {
            // On the 1st itself the target is today; on any later day it moves to the 1st of the
            // next month. For example, on 15 March the target is 1 April, 17 days ahead.
            if (get(Calendar.DATE) != 1) add(Calendar.MONTH, 1)
            set(Calendar.DATE, 1)
        }
        // Integer division by the milliseconds in a day turns the gap between the two midnights
        // into whole days.
        val expected = (midnight(next) - midnight(Calendar.getInstance())) / (1000 * 60 * 60 * 24)

        assertEquals(expected.toInt(), daysLeft(2, setDay.timeInMillis))
    }

    @Test
    fun weeklyRepeatCountsForwardWhenTheWeekStartsOnMonday() {
        val saved = Locale.getDefault()
        // The UK week starts on Monday, so Sunday falls at the end of the week instead of the
        // start; the count must still go forward.
        Locale.setDefault(Locale.UK)
        try {
            val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
            for (weekday in listOf(Calendar.SUNDAY, Calendar.SATURDAY)) {
                // Days until the next given weekday, and 0 when that day is today. For example,
                // with SUNDAY = 1 and WEDNESDAY = 4 the result is (1 - 4 + 7) % 7 = 3.
                val ahead = (weekday - today + 7) % 7
                // A start two weeks back keeps the same weekday but lies in the past, so the logic
                // must give the forward gap and not a negative or past count.
                val setDay = Calendar.getInstance().apply { add(Calendar.DATE, ahead - 14) }
                assertEquals(ahead, daysLeft(3, setDay.timeInMillis))
            }
        } finally {
            // Puts the saved default locale back, even when an assertion fails, so later tests in
            // the same JVM run with it.
            Locale.setDefault(saved)
        }
    }
}
