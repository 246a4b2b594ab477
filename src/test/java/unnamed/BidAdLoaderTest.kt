package unnamed

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The price of the loader a bid was lost to, in cents (with the floor price, 1 while no ad config set another). */
@RunWith(RobolectricTestRunner::class)
class BidAdLoaderTest {
    @Test
    fun aPriceWithAFractionKeepsItsCents() {
        val loader = object : BidAdLoader(ApplicationProvider.getApplicationContext(), null, null, null, null, null) {
            override fun recordWin() {}
            override fun recordLoss() {}
            override fun refreshState() {}
        }

        assertEquals(225, loader.toCents(1.25))
    }
}
