package com.dalritro.pipi.wallpaper.home

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.Wallpaper4ChargeActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.AppServerStandIn
import unnamed.BaseNetApi
import java.util.concurrent.TimeUnit

/**
 * The charge-animation wallpaper list loads page after page and stops at a short page. Its first request fails here
 * (the server is down), and the list then gets its page as the presenter hands it over (HomePresenter.loadWallPaperGrid
 * reads the answer's list under a hidden key, ""), so the test hands it over itself.
 */
@RunWith(RobolectricTestRunner::class)
class ChargeWallpaperListTest {
    @After
    fun clearServer() {
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun scrollingToTheEndAfterTheLastPageLoadsNothingMore() {
        val server = AppServerStandIn.start()
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
        server.stop()
        val act = Robolectric.buildActivity(Wallpaper4ChargeActivity::class.java).setup().get()
        for (i in 0 until 100) {
            if (act.wallPaperAdapter.hasEmptyView()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(act.wallPaperAdapter.hasEmptyView())
        act.setAuthorList(arrayListOf(WallPaperBean(0).apply { id = 1301 }))
        val loadMore = act.wallPaperAdapter.loadMoreModule
        assertEquals(LoadMoreStatus.End, loadMore.loadMoreStatus)

        act.findViewById<RecyclerView>(R.id.listWallPaperListAct).smoothScrollBy(0, 1)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(LoadMoreStatus.End, loadMore.loadMoreStatus)
    }
}
