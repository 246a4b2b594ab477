/*
 * Enqueues a video task and then a picture task on a DownloadQueue against a local server. A
 * global FileDownloadMonitor pauses the video task as its request starts, and the test expects the
 * picture file to appear anyway.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadMonitor
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.DownloadServiceHost
import standin.server.AppServerStandIn
import java.io.File

/** The play list's download queue goes on after a task that is paused as it starts. */
@RunWith(RobolectricTestRunner::class)
class DownloadQueueTest {
    /**
     * Started when the test instance is built; JUnit builds one instance per test, so each test
     * gets its own server.
     */
    private val server = AppServerStandIn.start()

    @After
    fun stop() {
        // The global monitor is static, so it is released here to keep it from pausing tasks in
        // later tests.
        FileDownloadMonitor.releaseGlobalMonitor()
        server.stop()
    }

    @Test
    fun aPausedTaskLetsTheNextStart() {
        val dir = ApplicationProvider.getApplicationContext<Context>().cacheDir
        val video = DownloadTask(File(dir, "v2001.mp4").path, server.baseUrl() + "/video/v2001.mp4")
        val picture = File(dir, "1001.png")
        FileDownloadMonitor.setGlobalMonitor(object : FileDownloadMonitor.IMonitor {
            override fun onRequestStart(count: Int, serial: Boolean, lis: FileDownloadListener?) {}
            // Only the task whose URL matches the video's is paused; the picture task runs
            // normally.
            override fun onRequestStart(task: BaseDownloadTask) { if (task.url == video.url) task.pause() }
            override fun onTaskBegin(task: BaseDownloadTask?) {}
            override fun onTaskStarted(task: BaseDownloadTask?) {}
            override fun onTaskOver(task: BaseDownloadTask?) {}
        })
        val queue = DownloadQueue()

        // The video goes in first, so the picture can only download if the queue moves past the
        // paused task.
        queue.enqueue(video)
        queue.enqueue(DownloadTask(picture.path, server.baseUrl() + "/img/1001.png"))
        // Runs the download service until the picture file exists; if it never appears, the check
        // below fails.
        DownloadServiceHost.runUntil { picture.exists() }

        assertTrue(picture.exists())
    }
}
