/*
 * Opens VideoCommunityListAct and checks that its list has an adapter. It then hands two videos to
 * VideoCommunityDetailAct through the static setData before building it. The second video's URL
 * points at the server started for this test. The test waits until that video's cache file exists,
 * at the path WallPaperModuleHelper gives for it.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.DownloadServiceHost
import standin.server.AppServerStandIn
import java.io.File

/** The video community list opens, and its detail pages through the videos handed to it; the detail plays
 * the current video and keeps it in its cache through FileDownloader. */
@RunWith(RobolectricTestRunner::class)
class VideoCommunityTest {
    /**
     * Each test instance starts its own server, and stopServer stops it after the test.
     */
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun listOpensAndDetailShowsHandedVideos() {
        val list = Robolectric.buildActivity(VideoCommunityListAct::class.java).setup().get()
        assertNotNull(list.findViewById<RecyclerView>(R.id.rcvList).adapter)

        val videos = arrayListOf(
            VideoCommunityBean().apply { videoId = "v1"; thumbUrl = "a.png"; videoUrl = "a.mp4" },
            VideoCommunityBean().apply { videoId = "v2001"; thumbUrl = "b.png"; videoUrl = server.baseUrl() + "/video/v2001.mp4" })
        // The data is set before the activity is built so that setup() finds it.
        VideoCommunityDetailAct.setData(VideoCommunityDetailAct.DataBean(1, videos))
        val detail = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup().get()
        // Both handed videos must appear as items, whatever their URLs.
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.rcvList).adapter!!.itemCount)

        // Only the second video's URL is served by the test server, so its cache file is the one
        // waited on.
        val cache = File(WallPaperModuleHelper.getVideoCachePath(detail, videos[1]))
        // runUntil drives the download host until the file appears. The assert after it fails if
        // runUntil gave up first.
        DownloadServiceHost.runUntil { cache.exists() }
        assertTrue(cache.exists())
    }
}
