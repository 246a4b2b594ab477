/*
 * Drives EventReporter against a local server whose address comes from a system property. Result
 * collects the success or failure JSON and waits for one of them on the main looper. The tests
 * cover wallpaper paging, filtering by category and keyword, and the failure JSON for a server
 * that cannot be reached.
 */
package unnamed

import android.app.Application
import android.os.Looper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import standin.server.AppServerStandIn
import java.net.ServerSocket

/** The request layer against the server stand-in: paging, the request's fields, and the failure path. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventReporterTest {
    private lateinit var server: AppServerStandIn

    /**
     * Only one of success and failure is expected to be set; await returns as soon as either is
     * non-null.
     */
    private class Result : ApiCallbacks2.JsonCallback {
        var success: JSONObject? = null
        var failure: JSONObject? = null
        override fun onSuccess(json: JSONObject?) { success = json }
        override fun onFailure(json: JSONObject?) { failure = json }
        /**
         * Idles the main looper so that posted callbacks run, for at most 10 seconds; after a
         * timeout both fields may still be null.
         */
        fun await(): Result {
            val end = System.currentTimeMillis() + 10_000
            while (success == null && failure == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return this
        }
    }

    @Before
    fun startServer() {
        server = AppServerStandIn.start()
        // Set before each test; unreachableServerGoesToOnFailure overrides it, and stopServer
        // clears it afterwards.
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun pagesTheWallpaperList() {
        // Page 2 at 5 per page must hold 5 entries starting with id 1006, with more pages still to
        // come.
        val page2 = Result().also { EventReporter().reportWallPapers(JSONObject().put("page", 2).put("pageSize", 5), it) }.await().success!!
        val list = page2.getJSONArray("list")
        assertEquals(5, list.length())
        assertEquals(1006, list.getJSONObject(0).getInt("id"))
        assertTrue(page2.getBoolean("hasMore"))
        // Page 4 holds a single entry and hasMore is false, so the list ends on that page.
        val last = Result().also { EventReporter().reportWallPapers(JSONObject().put("page", 4).put("pageSize", 5), it) }.await().success!!
        assertEquals(1, last.getJSONArray("list").length())
        assertFalse(last.getBoolean("hasMore"))
    }

    @Test
    fun filtersByTheRequestsFields() {
        // The keyword is upper case while each match's tags are checked for lower-case "night", so
        // the match must not depend on case.
        val params = JSONObject().put("categoryId", 2).put("keyword", "NIGHT")
        val found = Result().also { EventReporter().requestWallpapers(params, it) }.await().success!!
        val list = found.getJSONArray("list")
        assertEquals(2, list.length())
        for (i in 0 until list.length()) {
            assertEquals(2, list.getJSONObject(i).getInt("categoryId"))
            assertTrue(list.getJSONObject(i).getString("tags").contains("night"))
        }
    }

    @Test
    fun unreachableServerGoesToOnFailure() {
        // The socket is closed once use returns, so the port is free and nothing listens on it
        // when the request is made.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty(BaseNetApi.SERVER_PROPERTY, "http://${java.net.InetAddress.getLoopbackAddress().hostAddress}:$port")
        val result = Result().also { EventReporter().fetchMainTab(it) }.await()
        assertEquals(null, result.success)
        // A request that cannot connect reaches onFailure with -1 under KEY_CODE, and onSuccess
        // never runs.
        assertEquals(-1, result.failure!!.getInt(ApiCallbacks2.KEY_CODE))
    }
}
