package com.dalritro.pipi.wallpaper.recommend

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.day.RecommendTimeAdapter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The daily picks page sets up its day list. Goes no further: the server's answer is read under a hidden key
 * (HomePresenter.kt:383) and `list!!` throws at HomePresenter.kt:388; PopularRecommendActivity is started by nothing. */
@RunWith(RobolectricTestRunner::class)
class DailyPicksTest {
    @Test
    fun dailyPicksPageListsDays() {
        val act = Robolectric.buildActivity(DayRecommendActivity::class.java).setup().get()
        assertTrue(act.findViewById<RecyclerView>(R.id.timeRecyclerView).adapter is RecommendTimeAdapter)
    }

    @Test
    fun linkIntentIsNoPushIntent() {
        assertFalse(DayRecommendActivity.isFromPushIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/day"))))
    }
}
