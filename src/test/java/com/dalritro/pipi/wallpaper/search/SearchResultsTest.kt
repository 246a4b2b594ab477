package com.dalritro.pipi.wallpaper.search

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.AppServerStandIn
import unnamed.BaseNetApi

/**
 * The search page's result list (SearchActivity's own test is left out: the page reads a hidden colour), as the page
 * hands it the keyword: it asks the server for its wallpapers (endpoint reportEvent33), and an answer without the list
 * under the key that the list reads (hidden here, "") leaves the page standing.
 */
@RunWith(RobolectricTestRunner::class)
class SearchResultsTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun answerWithoutItsListLeavesThePageStanding() {
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WallpaperList4SearchFragment()
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.search("lake")
        for (i in 0 until 50) if (server.requests.none { it.startsWith("reportEvent33 ") }) Thread.sleep(100)
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("reportEvent33 ") })
        repeat(20) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(act.isFinishing)
    }
}
