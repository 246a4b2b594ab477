/*
 * Forces AdPreloadManager's private isScheduling flag to true through reflection and checks that a
 * start() made while it is set leaves pendingRefresh set.
 */
package unnamed

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicBoolean

/** Preloading of a position's loaders. */
@RunWith(RobolectricTestRunner::class)
class AdPreloadManagerTest {
    @Test
    fun loadAskedForWhileATaskRunsIsKeptForLater() {
        val context = RuntimeEnvironment.getApplication()
        val adContext = AdContext().apply { setChapter(AdLoadController(context, TimedText("position"))) }
        val manager = AdPreloadManager(AdLoaderHandler(adContext))
        // a load task is running
        val scheduling = AdPreloadManager::class.java.getDeclaredField("isScheduling").apply { isAccessible = true }
        (scheduling.get(manager) as AtomicBoolean).set(true)

        manager.start()

        assertTrue(manager.pendingRefresh.get())
    }
}
