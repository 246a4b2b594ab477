/*
 * Opens MakeHistoryListActivity with no extras and no signed-in user and counts the tabs of its
 * tbMine TabLayout.
 */
package com.dalritro.pipi.wallpaper.make

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The made-wallpaper history opens with video, picture and (for a guest) landing tabs. */
@RunWith(RobolectricTestRunner::class)
class MakeHistoryListActivityTest {
    @Test
    fun historyHasItsTabs() {
        val act = Robolectric.buildActivity(MakeHistoryListActivity::class.java).setup().get()
        // Three is the guest's count of video, picture and landing tabs; the landing tab is the
        // one tied to guest mode.
        assertEquals(3, act.findViewById<TabLayout>(R.id.tbMine).tabCount)
    }
}
