/*
 * Checks that copy() of an AdContext with pageCount 3 and title "pos" is equal to the original.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class AdContextTest {
    @Test
    fun copyKeepsThePageCount() {
        val context = AdContext()
        context.pageCount = 3
        context.title = "pos"

        assertEquals(context, context.copy())
    }
}
