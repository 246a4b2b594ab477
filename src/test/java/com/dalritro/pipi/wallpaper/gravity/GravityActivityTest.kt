package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.server.AppServerStandIn
import unnamed.BaseNetApi
import java.util.concurrent.TimeUnit

/**
 * The gravity list page, opened (nothing in the app opens it; Android opens it by its manifest entry), asks the
 * server for its list, and the answer puts its no-network view away. The job stops there: HomePresenter.loadGravityList
 * (HomePresenter.kt:611) reads the list under a hidden key (""), so the page shows no wallpaper to preview.
 */
@RunWith(RobolectricTestRunner::class)
class GravityActivityTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun openedPageAsksForItsList() {
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
        val act = Robolectric.buildActivity(GravityActivity::class.java).setup().get()
        val noNet = act.findViewById<View>(R.id.clNoNetRoot)
        for (i in 0 until 50) if (noNet.visibility != View.GONE) { Thread.sleep(100); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        assertEquals(View.GONE, noNet.visibility)
    }
}
