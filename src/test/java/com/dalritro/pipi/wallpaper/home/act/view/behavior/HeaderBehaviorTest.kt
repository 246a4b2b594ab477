package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import androidx.coordinatorlayout.widget.CoordinatorLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The tag list page's header behavior (layout_act_wall_paper_list_for_tag names it in XML) can also be set in code
 * on a header's layout params, as CoordinatorLayout allows; it then lays the header out.
 */
@RunWith(RobolectricTestRunner::class)
class HeaderBehaviorTest {
    @Test
    fun behaviorSetInCodeLaysTheHeaderOut() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val coordinator = CoordinatorLayout(activity)
        val header = View(activity)
        coordinator.addView(header, CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, 300).apply {
            behavior = HeaderBehavior()
        })
        coordinator.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        coordinator.layout(0, 0, 1080, 1920)
        assertEquals(300, header.height)
    }
}
