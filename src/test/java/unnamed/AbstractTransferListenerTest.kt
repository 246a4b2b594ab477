/*
 * Downloads one file from a local server through FileDownloader with a listener built on
 * AbstractTransferListener, and counts the long-form callbacks it gets. DownloadServiceHost runs
 * the download service and the main looper until completed, error or warn sets done. The test then
 * expects done to be set and exactly one pending call.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.DownloadServiceHost
import standin.server.AppServerStandIn
import java.io.File

/** A listener built on AbstractTransferListener hears an ordinary FileDownloader task through its long callbacks. */
@RunWith(RobolectricTestRunner::class)
class AbstractTransferListenerTest {
    /**
     * The server starts when the test instance is built, so each test method gets its own server,
     * and the After method stops it.
     */
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun anOrdinaryDownloadReachesTheLongCallbacks() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        var pendings = 0
        var done = false
        val listener = object : AbstractTransferListener() {
            // Counted so the test can check that one task reports pending exactly once.
            override fun pending(task: BaseDownloadTask, finishedLength: Long, fileLength: Long) { pendings++ }
            override fun progress(task: BaseDownloadTask, transferredLength: Long, fileLength: Long) {}
            override fun paused(task: BaseDownloadTask, hisLen: Long, toLen: Long) {}
            override fun completed(task: BaseDownloadTask) { done = true }
            // error and warn also set done, so runUntil stops at any end of the task, not only on
            // success.
            override fun error(task: BaseDownloadTask, e: Throwable) { done = true }
            override fun warn(task: BaseDownloadTask) { done = true }
        }

        // The file is saved in the app's cache directory under the same name it has on the server.
        FileDownloader.getImpl().create(server.baseUrl() + "/video/v2001.mp4")
            .setPath(File(context.cacheDir, "v2001.mp4").path).setListener(listener).start()
        DownloadServiceHost.runUntil { done }

        assertTrue(done)
        assertEquals(1, pendings)
    }
}
