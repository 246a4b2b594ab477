/*
 * Checks that formatDate renders the same date's full weekday name, from pattern "EEEE", in
 * English for Locale.US and in German for Locale.GERMANY.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {
    @Test
    fun aPatternFormattedInOneLocaleFormatsInAnotherWhenAsked() {
        // GregorianCalendar months are zero-based, which is why Calendar.JANUARY is used.
        val monday = GregorianCalendar(2024, Calendar.JANUARY, 1).time

        assertEquals("Monday", DateUtils.formatDate(monday, "EEEE", Locale.US))
        assertEquals("Montag", DateUtils.formatDate(monday, "EEEE", Locale.GERMANY))
    }
}
