package com.dalritro.pipi.wallpaper.home

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.server.AppServerStandIn
import unnamed.BaseNetApi

/**
 * The hot subjects page (opened as the home feed opens it) lists its subjects and asks the server for their
 * first page (HomePresenter.loadTagGroupPage, endpoint reportEvent61). The job stops at the answer:
 * HomePresenter.kt:274 reads the list under a hidden key (""), so the page gets an empty list and shows no subject.
 */
@RunWith(RobolectricTestRunner::class)
class TopicListsTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun hotSubjectsPageAsksForItsSubjects() {
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
        val act = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        assertTrue(act.findViewById<RecyclerView>(R.id.rcvList4Tag).adapter is HotSubjectAdapter)
        for (i in 0 until 50) if (server.requests.none { it.startsWith("reportEvent61 ") }) Thread.sleep(100)
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("reportEvent61 ") })
    }
}
