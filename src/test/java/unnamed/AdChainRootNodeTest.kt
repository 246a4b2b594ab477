/*
 * Builds a WaterfallAdManager for one position, with an AdContext wired to a controller, the
 * position title pos, a scene summary and the app context. One test hands a loaded loader to the
 * callback after a strategy is set and checks that the loader is not expired. The other adds a
 * loader owned by the chain, discards it, and checks that it was not shown and no longer has a
 * load controller.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import com.yao.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A waterfall of one position, made as AdLoaderDispatcher makes it, and the loaders it is given. */
@RunWith(RobolectricTestRunner::class)
class AdChainRootNodeTest {
    private class LoadedLoader : AdLoader() {
        init {
            sourceId = "a"
            adSource = AdSource("net", "net", 0, "net")
            positionId = "pos"
            expireMinutes = 30
            loadState = STATE_LOADED
            ecpm = 10.0
        }

        /**
         * Sets owner to the given chain and returns the same loader, so it can be built and owned
         * in one expression.
         */
        fun ownedBy(holder: AdListenerHolder) = apply { owner = holder }
    }

    /**
     * A default controller for pos is made unless the caller passes one; the first test passes its
     * own so it can set a strategy first.
     */
    private fun waterfall(controller: AdLoadController = AdLoadController(ApplicationProvider.getApplicationContext(), TimedText("pos"))): WaterfallAdManager {
        val context = AdContext()
        context.chapter = controller
        context.title = "pos"
        context.summary = "scene"
        context.context = ApplicationProvider.getApplicationContext()
        return WaterfallAdManager(context)
    }

    @Test
    fun loadedLoaderWithBiddingAndNoBidLimitCallsBack() {
        val controller = AdLoadController(ApplicationProvider.getApplicationContext(), TimedText("pos"))
        // The strategy is set on the controller before the waterfall is built on it, so the
        // waterfall sees it from the start.
        controller.setStrategy(AdReport())
        val loader = LoadedLoader()

        waterfall(controller).onLoaderCallback2(loader)

        assertFalse(loader.isExpired)
    }

    @Test
    fun discardedLoaderIsReleasedNotShown() {
        val chain = waterfall()
        val loader = LoadedLoader().ownedBy(chain)
        // The loader joins the chain through addLoader, so discardLoader acts on a loader that
        // this chain holds and owns.
        chain.addLoader(loader)

        chain.discardLoader(loader)

        assertFalse(loader.isShown)
        assertNull(loader.loadController)
    }
}
