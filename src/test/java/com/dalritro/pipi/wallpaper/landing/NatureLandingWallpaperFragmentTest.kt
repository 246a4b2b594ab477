package com.dalritro.pipi.wallpaper.landing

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

/** The nature skin's landing list page takes an answer that comes after the page is gone without a crash. */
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
