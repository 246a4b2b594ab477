package unnamed

import com.yao.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ad cache pools: storing and finding a loaded loader. */
@RunWith(RobolectricTestRunner::class)
class AdCacheManagerTest {
    private class LoadedLoader(source: String, rank: Int) : AdLoader() {
        init {
            sourceId = source
            adSource = AdSource("net", "net", 0, "net")
            positionId = "pos"
            expireMinutes = 30
            loadState = STATE_LOADED
            index = rank
        }
    }

    @Test
    fun lockedPoolStoresAndFindsALoader() {
        val pool = AdCacheManager3()
        val loader = LoadedLoader("a", 0)
        pool.putLoader("slot", loader)

        assertSame(loader, pool.findLoader("slot", "pos", 0))
        assertEquals(1, pool.getLoaders("slot").size)
        assertEquals(1, pool.getLoaderSet("slot", false).size)
    }

    @Test
    fun commonPoolStoresAndFindsALoader() {
        val pool = AdLoaderCache2()
        val loader = LoadedLoader("a", 0)
        pool.replaceLoader("slot", loader)

        assertSame(loader, pool.findLoader("slot", "pos", 0))
        assertEquals(1, pool.getLoaders("slot").size)
        assertEquals(1, pool.getLoaderSet("slot", false).size)
    }
}
