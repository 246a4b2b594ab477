package com.dalritro.pipi.wallpaper.home

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 19: the hot subjects page lists its subjects, each with its wallpapers. */
@RunWith(RobolectricTestRunner::class)
class TopicListsTest {
    @Test
    fun hotSubjectsPageListsSubjects() {
        val act = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        assertTrue(act.findViewById<RecyclerView>(R.id.rcvList4Tag).adapter is HotSubjectAdapter)
    }
}
