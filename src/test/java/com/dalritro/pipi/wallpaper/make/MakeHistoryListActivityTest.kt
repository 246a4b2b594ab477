package com.dalritro.pipi.wallpaper.make

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 28: the made-wallpaper history opens with one tab per kind of made wallpaper. */
@RunWith(RobolectricTestRunner::class)
class MakeHistoryListActivityTest {
    @Test
    fun historyHasItsTabs() {
        val act = Robolectric.buildActivity(MakeHistoryListActivity::class.java).setup().get()
        assertTrue(act.findViewById<TabLayout>(R.id.tbMine).tabCount > 1)
    }
}
