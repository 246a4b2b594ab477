/*
 * Runs AdLoaderDispatcher.loadAds for a position whose ad config list is empty and checks that the
 * callback runs exactly once.
 */
package unnamed

import com.yao.guang.adcore.ad.data.PositionConfigBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Building the loader chain of a position. */
@RunWith(RobolectricTestRunner::class)
class AdLoaderDispatcherTest {
    @Test
    fun positionWithoutBiddingConfigBuildsItsChain() {
        val context = RuntimeEnvironment.getApplication()
        val params = AdLoaderDispatcher.AdRequestParams().apply {
            this.context = context
            positionConfig = PositionConfigBean().apply {
                // The list is empty but not null, so the chain is built from no ad configs at all.
                adConfig = arrayListOf()
            }
            requestConfig = AdLoadController(context, TimedText("position"))
            listener = TimedText("position")
            sceneId = "scene"
            sourceTag = "tag"
        }
        val results = ArrayList<AdListenerHolder?>()

        // results is filled only by this callback and is checked right after loadAds returns, so
        // only callbacks made before it returns are counted.
        AdLoaderDispatcher.loadAds(params) { results.add(it) }

        assertEquals(1, results.size)
    }
}
