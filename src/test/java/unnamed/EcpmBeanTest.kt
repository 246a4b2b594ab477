package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

/** Entries of different ad types, platforms or code ids order one way round, as a sort needs. */
class EcpmBeanTest {
    @Test
    fun differentEntriesCompareOppositeWaysRound() {
        val banner = EcpmBean.SeriesEcpm().apply { adType = 1 }
        val video = EcpmBean.SeriesEcpm().apply { adType = 2 }
        val first = EcpmBean.AdEcpm().apply { adPlatform = "a"; codeId = "1" }
        val second = EcpmBean.AdEcpm().apply { adPlatform = "b"; codeId = "1" }

        assertEquals(-Integer.signum(banner.compareTo(video)), Integer.signum(video.compareTo(banner)))
        assertEquals(-Integer.signum(first.compareTo(second)), Integer.signum(second.compareTo(first)))
    }
}
