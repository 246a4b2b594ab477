package com.dalritro.pipi.wallpaper.widget_new

import android.app.Activity
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.server.AppServerStandIn
import unnamed.BaseNetApi
import java.util.concurrent.TimeUnit

/**
 * The super widget detail page, started as WidgetCategoryFragment starts it, asks the server for the widget;
 * with no answer it puts its loading view away. The job stops at the answer: the widget is
 * read under a hidden key (WidgetInfoLoader.kt:34), so showWidgetInfo never runs and no preview
 * (WidgetViewFactory.createDetailView) is put in widgetContainer.
 */
@RunWith(RobolectricTestRunner::class)
class SuperWidgetDetailActTest {
    @After
    fun clearServer() {
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun pageAsksForItsWidget() {
        val down = AppServerStandIn.start().also { it.stop() }
        System.setProperty(BaseNetApi.SERVER_PROPERTY, down.baseUrl())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        SuperWidgetDetailAct.startSimple(from, WidgetType.Super_iOS_46.code)
        val act = Robolectric.buildActivity(SuperWidgetDetailAct::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val loading = act.findViewById<View>(R.id.loadingView)
        for (i in 0 until 50) {
            if (loading.visibility == View.GONE) break
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        assertEquals(View.GONE, loading.visibility)
    }
}
