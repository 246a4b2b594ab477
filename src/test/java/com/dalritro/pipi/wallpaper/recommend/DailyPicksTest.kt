package com.dalritro.pipi.wallpaper.recommend

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.day.RecommendTimeAdapter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 20: the daily picks page lists its days. */
@RunWith(RobolectricTestRunner::class)
class DailyPicksTest {
    @Test
    fun dailyPicksPageListsDays() {
        val act = Robolectric.buildActivity(DayRecommendActivity::class.java).setup().get()
        assertTrue(act.findViewById<RecyclerView>(R.id.timeRecyclerView).adapter is RecommendTimeAdapter)
    }
}
