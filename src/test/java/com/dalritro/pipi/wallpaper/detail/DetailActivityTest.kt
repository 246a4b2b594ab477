/*
 * Launches the detail page with three wallpapers and start index 1. It checks the intent
 * DetailPresenter.launch sends and also the page built from that intent: all three wallpapers are
 * in the recycler, and the page starts at index 1.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.WallPaperListPosition

/** Opening a wallpaper from a list shows the detail page on that wallpaper, the others a swipe away. */
@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {
    @Test
    fun detailOpensOnTheTappedWallpaper() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val list = arrayListOf(WallPaperBean(0).apply { id = 1 }, WallPaperBean(0).apply { id = 2 }, WallPaperBean(0).apply { id = 3 })
        // Index 1 in a list of three, so the page should open on the middle wallpaper, the one
        // with id 2.
        DetailPresenter.launch(app, WallPaperListPosition(list, 1))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component?.className)

        val act = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val recycler = act.findViewById<RecyclerView>(R.id.detailRecyclerView)
        assertEquals(3, recycler.adapter?.itemCount)
        val lm = recycler.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        // The cast holds only if the recycler uses a LinearLayoutManager or a subclass of it. A
        // first visible position of 1 means the page scrolled to the given index.
        assertEquals(1, lm.findFirstVisibleItemPosition())
    }
}
