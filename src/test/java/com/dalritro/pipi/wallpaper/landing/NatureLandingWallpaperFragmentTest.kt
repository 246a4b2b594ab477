package com.dalritro.pipi.wallpaper.landing

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.server.AppServerStandIn
import unnamed.BaseNetApi
import java.util.concurrent.TimeUnit

/**
 * The nature skin's landing tabs: a category's list page asks the server for that category's list, asks again when
 * the system recreates it with the activity (rotation), and takes an answer that comes after it is gone without a
 * crash. The categories are handed over here, as they are read under a hidden key (HomePresenter.kt:115); the tabs'
 * own request goes to a stopped server first, so that no empty answer takes the page away.
 */
@RunWith(RobolectricTestRunner::class)
class NatureLandingWallpaperFragmentTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 50) {
            if (condition()) return
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
    }

    private fun listRequests() = server.requests.count { it.startsWith("reportEvent21") }

    @Test
    fun listPageAsksForItsCategoryAgainWhenRecreated() {
        val down = AppServerStandIn.start().also { it.stop() }
        System.setProperty(BaseNetApi.SERVER_PROPERTY, down.baseUrl())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val host = controller.setup().get()
        val tabs = NatureLandingWallpaperFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tabs).commitNow()
        val noNet = tabs.requireView().findViewById<View>(R.id.baseTabNoNetRoot)
        waitFor { noNet.visibility == View.VISIBLE }

        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
        tabs.onCategoriesLoaded(arrayListOf(CategoryBean().apply { name = "a"; code = "a" }))
        waitFor { listRequests() > 0 }
        val before = listRequests()
        assertTrue(before > 0)

        controller.recreate()
        waitFor { listRequests() > before }
        assertTrue(listRequests() > before)
    }

    @Test
    fun listAnswerThatComesAfterThePageIsGoneIsNoCrash() {
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val fragments = controller.setup().get().supportFragmentManager
        val page = NatureLandingItemFragment(CategoryBean().apply { name = "a"; code = "a" })
        fragments.beginTransaction().add(android.R.id.content, page).commitNow()
        fragments.beginTransaction().remove(page).commitNow()
        waitFor { listRequests() > 0 }
        Thread.sleep(500)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(listRequests() > 0)
    }
}
