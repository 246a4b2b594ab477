/*
 * Formats an int to at least two digits: 5 gives 05, 123 stays 123.
 */
package unnamed

import java.util.Locale

/** 两位数字（不足两位补 0） */
object TwoDigitFormatter {
    @JvmStatic
    fun format(number: Int): String = String.format(Locale.US, "%02d", number)
}
