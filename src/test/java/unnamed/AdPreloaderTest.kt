/*
 * Checks AdPreloader.TimeoutFilter built with null: an entry created now is accepted, and one
 * whose start time lies 20 minutes back is rejected.
 */
package unnamed

import android.os.SystemClock
import com.yao.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The preloader's timeout filter offers a cached loader while it is younger than the limit (10 minutes unset). */
@RunWith(RobolectricTestRunner::class)
class AdPreloaderTest {
    /**
     * Each call makes a new AdLoader whose expireMinutes is 30.
     */
    private fun loader() = object : AdLoader() { init { expireMinutes = 30 } }

    @Test
    fun freshLoaderPassesTheTimeoutFilter() {
        val entry = TimedLoaderEntry.create(loader())
        assertTrue(AdPreloader.TimeoutFilter(null).accept(entry))
    }

    @Test
    fun loaderHeldPastTheLimitIsRejected() {
        // The start time is taken on the elapsedRealtime clock: 20 * 60_000 = 1,200,000 ms ago.
        // Rejection is expected although expireMinutes is 30, so this filter does not use that
        // value as its limit.
        val entry = TimedLoaderEntry.createWithStartTime(loader(), SystemClock.elapsedRealtime() - 20 * 60_000L)
        assertFalse(AdPreloader.TimeoutFilter(null).accept(entry))
    }
}
