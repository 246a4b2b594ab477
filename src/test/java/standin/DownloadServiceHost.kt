package standin

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Android's part in FileDownloader's downloads, which Robolectric leaves out: Robolectric records a started service
 * without running it, so this runs the download service that the app starts (FileDownloadService's
 * SharedMainProcessService, in the app's process by src/main/assets/filedownloader.properties) as the system would
 * (other started services are taken off Robolectric's list on the way), and runs the main looper (where
 * FileDownloader calls back) until [done] holds or 10 s pass.
 */
object DownloadServiceHost {
    fun runUntil(done: () -> Boolean) {
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        for (i in 0 until 200) {
            if (done()) return
            generateSequence { app.nextStartedService }
                .filter { it.component?.className == FileDownloadService.SharedMainProcessService::class.java.name }
                .forEach { Robolectric.buildService(FileDownloadService.SharedMainProcessService::class.java, it).create().startCommand(0, 1) }
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
    }
}
