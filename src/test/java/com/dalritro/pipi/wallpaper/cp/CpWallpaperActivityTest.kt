package com.dalritro.pipi.wallpaper.cp

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.LockView
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.server.AppServerStandIn
import unnamed.BaseNetApi
import unnamed.DetailVideoController
import unnamed.DialogFactory
import java.util.concurrent.TimeUnit

/**
 * The couple wallpaper page asks the server for its categories. While the server is down it keeps its
 * no-network view; a tap on that view once the server is up asks again and the answer puts the view away.
 * The job stops there: HomePresenter.loadCategoryList (HomePresenter.kt:293) reads the answer's list under a hidden
 * key (""), so the page gets no category and no list page (WallpaperList4CpFragment) to open a pair from.
 */
@RunWith(RobolectricTestRunner::class)
class CpWallpaperActivityTest {
    private var server: AppServerStandIn? = null

    @After
    fun stopServer() {
        server?.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 50) {
            if (condition()) return
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun asksTheServerForItsCategoriesAndRetriesFromTheNoNetworkView() {
        val down = AppServerStandIn.start().also { it.stop() }
        System.setProperty(BaseNetApi.SERVER_PROPERTY, down.baseUrl())
        val act = Robolectric.buildActivity(CpWallpaperActivity::class.java).setup().get()
        val noNet = act.findViewById<View>(R.id.clNoNetRoot)!!
        waitFor { noNet.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, noNet.visibility)

        server = AppServerStandIn.start()
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server!!.baseUrl())
        noNet.performClick()
        waitFor { noNet.visibility == View.GONE }
        assertEquals(View.GONE, noNet.visibility)
    }

    @Test
    fun categoriesLoadedTwiceLeaveOnePagePerCategory() {
        val act = Robolectric.buildActivity(CpWallpaperActivity::class.java).setup().get()
        val categories = arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" })
        act.setCategories(categories)
        act.setCategories(categories)
        assertEquals(categories.size, act.pagerAdapter.itemCount)
    }

    @Test
    fun couplingPreviewLoadsTheWallpaperIntoItsLockScreen() {
        server = AppServerStandIn.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = WallPaperBean(0).apply { id = 2001; videoImg = server!!.baseUrl() + "/img/1001.png" }
        val dialog = PreView4CouplingDialog(activity, bean, DetailVideoController())
        DialogFactory.DialogBuilder(activity).asCustom(dialog).show()
        ShadowLooper.idleMainLooper()

        val background = dialog.findViewById<LockView>(R.id.lockView).findViewById<ImageView>(R.id.imgBg)
        assertNotNull(background.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
    }
}
