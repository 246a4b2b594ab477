package unnamed

import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shared ad cache pool answers its look-ups from the cache it keeps instead of calling itself. */
@RunWith(RobolectricTestRunner::class)
class AdLoaderCacheTest {
    @Test
    fun sharedPoolLookUpsOfAnEmptyPositionAnswerNothing() {
        val pool = LoaderPools.getSharedPool()

        assertNull(pool.findLoader("position", "unit", 0))
        assertNull(pool.getLoaders("position"))
        assertNull(pool.getLoaderSet("position", true))
    }
}
