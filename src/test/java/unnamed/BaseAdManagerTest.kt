/*
 * Sets up a WaterfallAdLoader that has already shown, holds a weight-5 loader in its cache and has
 * a weight-1 head loader. When that weaker loader is received, the stronger one must stay cached.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import com.yao.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A waterfall layer keeps the strongest loaded loader when more arrive after one was shown. */
@RunWith(RobolectricTestRunner::class)
class BaseAdManagerTest {
    /**
     * A loader that counts as loaded (loadSucceeded true, expireMinutes 30), with source "net" and
     * position "pos", differing only in weight.
     */
    private class WeightedLoader(weight: Int) : AdLoader() {
        init {
            this.weight = weight
            sourceId = "a"
            adSource = AdSource("net", "net", 0, "net")
            positionId = "pos"
            expireMinutes = 30
            loadSucceeded = true
        }
    }

    @Test
    fun aWeakerLoaderArrivingAfterTheShowKeepsTheStrongerCached() {
        val context = AdContext()
        val controller = AdLoadController(ApplicationProvider.getApplicationContext(), TimedText("pos"))
        // "net" is the same name that each WeightedLoader's AdSource carries.
        controller.recordSource("net")
        context.chapter = controller
        context.title = "pos"
        context.summary = "scene"
        context.context = ApplicationProvider.getApplicationContext()
        val layer = WaterfallAdLoader(context)
        val stronger = WeightedLoader(5)
        val weaker = WeightedLoader(1)
        // This models the state after a show: shown is true and the stronger loader is cached,
        // while the head is the weaker one.
        layer.headLoader = weaker
        layer.shown = true
        layer.cachedLoader = stronger

        layer.onLoaderReceived(weaker)

        // Weight 5 beats weight 1, so the received loader must not replace the cached one.
        assertSame(stronger, layer.cachedLoader)
    }
}
