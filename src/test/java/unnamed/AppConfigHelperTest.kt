/*
 * Points the request layer at a local server through a system property, calls
 * AppConfigHelper.requestInsertTag, and checks that the callback gets 1.
 */
package unnamed

import android.app.Application
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerStandIn

/** AppConfigHelper's requests against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppConfigHelperTest {
    private lateinit var server: AppServerStandIn

    @Before
    fun startServer() {
        server = AppServerStandIn.start()
        // Set before any request is made. stopServer clears it again so that later tests do not
        // reach a stopped server.
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun insertTagAnswerWithNoTagStillReachesTheListener() {
        var answer: Int? = null
        AppConfigHelper.requestInsertTag(object : AppConfigHelper.IntCallback {
            override fun onResult(result: Int) { answer = result }
        })
        // answer is set only by the callback. Idling the main looper runs results posted there,
        // and the loop gives up after 10 seconds, which leaves answer null and fails the check.
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, answer)
    }
}
