package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.view.View
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.AppServerStandIn
import unnamed.BaseNetApi

/**
 * A theme of the list opens its detail page with the theme's id (beside the page tag), and the page asks the
 * server for that theme. The job stops there: ThemeRequester.loadTheme sends the id and reads the theme out of the
 * answer under hidden keys "" (ThemeRequester.kt:23, :32), so no theme comes to the page; handed a theme, the page
 * would stop at Color.parseColor("") in ThemeBgView.setupViewPager (ThemeBgView.kt:131).
 */
@RunWith(RobolectricTestRunner::class)
class ThemeDetailActTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun detailGetsItsThemeIdAndAsksForTheTheme() {
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ThemeDetailAct.start(caller, "5")
        val act = Robolectric.buildActivity(ThemeDetailAct::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        assertEquals("5", act.intent.getStringExtra(ThemeDetailAct.themeIdExtraKey))
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.themeDetailLoading).visibility)
    }
}
