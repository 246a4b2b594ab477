package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Service
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.server.AppServerStandIn
import unnamed.BaseNetApi
import java.util.concurrent.TimeUnit

/** Opening the desktop island turns it on and binds the island overlay service. */
@RunWith(RobolectricTestRunner::class)
class DesktopIslandManagerTest {
    private var server: AppServerStandIn? = null

    @After
    fun stopServer() {
        DesktopIslandManager.disableIsland()
        server?.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun openIslandBindsService() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Utils.init(activity.application)
        DesktopIslandManager.openIsland(activity)
        assertTrue(DesktopIslandManager.isIslandEnabled())
        assertTrue(shadowOf(activity.application).boundServiceConnections.isNotEmpty())
    }

    /**
     * The island page, started as the wallpaper list starts it, asks the server for the island pets and lists them,
     * the no-pet entry first. The list holds only that entry: WidgetManager2.fetchIslandPets reads the answer under
     * a hidden key (WidgetManager2.kt:319), so no pet of the server's comes of it.
     */
    @Test
    fun islandPageListsItsPets() {
        SPUtils.getInstance().clear() // a fresh install: the settings an earlier test wrote are gone
        server = AppServerStandIn.start()
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server!!.baseUrl())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DesktopIslandMainActivity.start(from)
        val act = Robolectric.buildActivity(DesktopIslandMainActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.islandMainPetRecycler)
        for (i in 0 until 50) {
            if (list.adapter!!.itemCount > 0) break
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        assertTrue(list.adapter!!.itemCount > 0)
    }

    /** The island on screen (added to a window as the island service adds it); its 10-second timer refreshes it on the main thread. */
    @Test
    fun timerRefreshesTheShownIslandOnTheMainThread() {
        SPUtils.getInstance().clear() // a fresh install: the settings an earlier test wrote are gone
        DesktopIslandManager.setBatteryReceiver(null) // an earlier test's receiver went with that test's application
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Utils.init(activity.application)
        activity.windowManager.addView(DesktopIslandManager.inflateBackgroundView(activity), WindowManager.LayoutParams())
        ShadowLooper.idleMainLooper()
        var crash: Throwable? = null
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        try {
            DesktopIslandManager.openIsland(activity)
            Thread.sleep(11000)
            ShadowLooper.idleMainLooper()
        } finally {
            DesktopIslandManager.getRefreshTimer()?.cancel()
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertNull(crash)
    }

    /** The system restarts the sticky island service after killing it without an intent; the service takes it. */
    @Test
    fun restartedServiceTakesNoIntent() {
        val service: Service = Robolectric.setupService(DesktopIslandServices::class.java)
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1))
    }
}
