/*
 * Checks that recordLoad with a freshly built AdLoader raises the success count for that loader's
 * type by exactly one. The count is read before the call, so counts left by earlier calls do not
 * matter.
 */
package unnamed

import com.yao.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Show counts of loaded ads. */
@RunWith(RobolectricTestRunner::class)
class AdLoadTracker2Test {
    @Test
    fun loaderWithoutAdRequestIsCounted() {
        val tracker = AdLoadTracker2.getInstance()
        val loader = AdLoader()
        val before = tracker.getSuccessCount(loader.loaderType)

        tracker.recordLoad(loader)

        assertEquals(before + 1, tracker.getSuccessCount(loader.loaderType))
    }
}
