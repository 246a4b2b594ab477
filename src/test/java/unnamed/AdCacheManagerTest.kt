/*
 * Exercises two loader pools, AdCacheManager3 and AdLoaderCache2, and the filter that
 * AdCacheManager3 applies to a cached set. Each pool test builds a loader already marked as
 * loaded, stores it under the key slot, and finds it again by slot, the position pos and 0. The
 * filter test puts two timed entries in a ConcurrentSkipListSet and checks which loader is left.
 */
package unnamed

import com.yao.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ConcurrentSkipListSet

/** The ad cache pools: storing and finding a loaded loader, and dropping the spent entries of a cached set. */
@RunWith(RobolectricTestRunner::class)
class AdCacheManagerTest {
    /**
     * A loader set up as if its load had finished: it is in STATE_LOADED, has a 30-minute expiry
     * and the position pos, and keeps the given rank as its index.
     */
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

        // assertSame requires the very object that was stored, not an equal copy.
        assertSame(loader, pool.findLoader("slot", "pos", 0))
        assertEquals(1, pool.getLoaders("slot").size)
        assertEquals(1, pool.getLoaderSet("slot", false).size)
    }

    @Test
    fun commonPoolStoresAndFindsALoader() {
        val pool = AdLoaderCache2()
        val loader = LoadedLoader("a", 0)
        // AdLoaderCache2 stores through replaceLoader rather than putLoader, and the three lookups
        // are then checked in the same way as for the locked pool.
        pool.replaceLoader("slot", loader)

        assertSame(loader, pool.findLoader("slot", "pos", 0))
        assertEquals(1, pool.getLoaders("slot").size)
        assertEquals(1, pool.getLoaderSet("slot", false).size)
    }

    @Test
    fun filteringDropsOnlyTheSpentEntry() {
        // Flag 4 is set on the first loader only, and the filter must keep just the loader without
        // it.
        val flagged = LoadedLoader("a", 0).apply { addFlag(4) }
        val valid = LoadedLoader("b", 1)
        val set = ConcurrentSkipListSet<TimedLoaderEntry>()
        set.add(TimedLoaderEntry.create(flagged))
        set.add(TimedLoaderEntry.create(valid))

        // filterLoaders returns the entries that are left, and they are compared here by their
        // loaders.
        val left = AdCacheManager3().filterLoaders(set)

        assertEquals(listOf(valid), left.map { it.loader })
    }
}
