/*
 * Checks that formatSize of (1024 + 52) * 1024 bytes, about 1.0508 MB, gives "1.05", keeping the
 * zero.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FormatUtilsTest {
    @Test
    fun hundredthsBelowOneTenthKeepTheirZero() {
        assertEquals("1.05", FormatUtils.formatSize((1024 + 52) * 1024L))
    }
}
