/*
 * Starts a loopback HTTP server that answers every path with 404, fetches a strategy file from it
 * through DownloadCache, and checks that only onFail runs and that nothing is stored under the
 * key.
 */
package unnamed

import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A strategy file that the file host answers with an error status. */
@RunWith(RobolectricTestRunner::class)
class DownloadCacheTest {
    @Test
    fun anErrorStatusIsAFailureAndNothingIsCached() {
        // Port 0 lets the system pick a free port, which is read back from host.address.
        val host = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // -1 sends the 404 with no response body.
        host.createContext("/") { it.sendResponseHeaders(404, -1); it.close() }
        host.start()
        val results = ArrayList<String>()
        val answered = CountDownLatch(1)
        try {
            DownloadCache(StrategyCache.getInstance()).fetch("missing", "http://${host.address.address.hostAddress}:${host.address.port}/strategy",
                object : BidCallback<String> {
                    override fun onSuccess(data: String) { results.add("success"); answered.countDown() }
                    override fun onFail(message: String) { results.add("fail"); answered.countDown() }
                })
            // The wait times out without failing the test by itself; if no callback came by then,
            // results is empty and the check below fails.
            answered.await(10, TimeUnit.SECONDS)
        } finally {
            // Stopped in finally so the server is released even if fetch throws.
            host.stop(0)
        }

        assertEquals(listOf("fail"), results)
        // The key "missing" must have no readable file after the failed download.
        assertNull(StrategyCache.getInstance().getReadableStrategyFile("missing"))
    }
}
