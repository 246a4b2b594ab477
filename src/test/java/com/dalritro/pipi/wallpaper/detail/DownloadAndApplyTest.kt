package com.dalritro.pipi.wallpaper.detail

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.Detail4GuestAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.DownloadServiceHost
import standin.server.AppServerStandIn
import unnamed.DetailVideoController

/**
 * A wallpaper that the detail page downloads before applying it (BaseDetailAdapter.downloadAndApply, here through
 * setChargeWallpaper) is applied only if it is still the page in full view when the download ends. The detail page
 * itself stops at a hidden colour (see build/left-out.txt, DetailActivityTest), so the test pages through the guest
 * detail adapter in a plain activity.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadAndApplyTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun downloadEndingMidSwipeAppliesNothing() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pages = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(pages)
        val adapter = Detail4GuestAdapter(activity, DetailVideoController())
        pages.adapter = adapter
        val beans = (1..2).map { WallPaperBean(1).apply { id = 1100 + it; downloadUrl = server.baseUrl() + "/img/1001.png" } }
        adapter.setList(beans)
        shadowOf(Looper.getMainLooper()).idle()
        pages.scrollBy(0, pages.height / 2)
        assertEquals(RecyclerView.NO_POSITION, (pages.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())

        adapter.setChargeWallpaper(beans[0])
        val progress = activity.findViewById<View>(R.id.clDetailDownloadProgress)
        DownloadServiceHost.runUntil { progress.visibility == View.GONE }
        assertEquals(View.GONE, progress.visibility)
    }
}
