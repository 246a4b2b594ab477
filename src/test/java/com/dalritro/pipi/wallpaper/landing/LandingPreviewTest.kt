package com.dalritro.pipi.wallpaper.landing

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A landing wallpaper tapped in a list is previewed: with its picture cached and its element group loaded,
 * the sensor renderer's GL view is put in place (GL drawing does not run under Robolectric).
 */
@RunWith(RobolectricTestRunner::class)
class LandingPreviewTest {
    @Test
    fun previewPutsTheRendererInPlace() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = LandingBean().apply { id = 9; elementGroup = arrayListOf(LandingElementGroupBean()) }
        File(WallPaperModuleHelper.cacheRootPath + "9").apply { parentFile?.mkdirs(); writeText("") }
        LandingPreviewActivity.start(caller, LandingBeanList().apply { listData = arrayListOf(bean); position = 0 })
        val act = Robolectric.buildActivity(LandingPreviewActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        assertEquals(View.GONE, act.findViewById<View>(R.id.landingPreviewLoading).visibility)
        assertEquals(1, act.findViewById<FrameLayout>(R.id.landingPreviewContainer).childCount)
    }
}
