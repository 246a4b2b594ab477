package com.dalritro.pipi.wallpaper.video_community

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 23: the video community list opens, and its detail pages through the videos handed to it. */
@RunWith(RobolectricTestRunner::class)
class VideoCommunityTest {
    @Test
    fun listOpensAndDetailShowsHandedVideos() {
        val list = Robolectric.buildActivity(VideoCommunityListAct::class.java).setup().get()
        assertNotNull(list.findViewById<RecyclerView>(R.id.rcvList).adapter)

        val videos = arrayListOf(
            VideoCommunityBean().apply { videoId = "v1"; thumbUrl = "a.png"; videoUrl = "a.mp4" },
            VideoCommunityBean().apply { videoId = "v2"; thumbUrl = "b.png"; videoUrl = "b.mp4" })
        VideoCommunityDetailAct.setData(VideoCommunityDetailAct.DataBean(1, videos))
        val detail = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup().get()
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.rcvList).adapter!!.itemCount)
    }
}
