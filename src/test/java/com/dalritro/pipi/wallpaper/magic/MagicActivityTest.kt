package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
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
import java.util.concurrent.TimeUnit

/**
 * The magic wallpaper list, started as MagicHomeController's "more" starts it, sets its pager under the tabs
 * and asks the server for the magic categories; the answer (four tabs or fewer) puts the more-options icon away.
 * The job stops there: HomePresenter.loadCategories (HomePresenter.kt:115) reads the list under a hidden key (""),
 * so no category tab and no MagicItemFragment come of it.
 */
@RunWith(RobolectricTestRunner::class)
class MagicActivityTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun listSetsItsPagerAndAsksForItsCategories() {
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
        val intent = Intent(ApplicationProvider.getApplicationContext(), MagicActivity::class.java)
        val act = Robolectric.buildActivity(MagicActivity::class.java, intent).setup().get()
        assertNotNull(act.findViewById<ViewPager2>(R.id.baseTabViewPager).adapter)
        val more = act.findViewById<View>(R.id.baseTabMoreOptionsIcon)
        for (i in 0 until 50) {
            if (more.visibility == View.GONE) break
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        assertEquals(View.GONE, more.visibility)
    }
}
