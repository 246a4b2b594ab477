package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.server.AppServerStandIn
import unnamed.BaseNetApi

/**
 * The launch asks for its splash ad (AD_11001) through AdSlot2 -> AdLoadController -> the loaders -> the SDK
 * stand-ins; none has an ad, and the launch goes on to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class AdsJobTest {
    private lateinit var server: AppServerStandIn

    @Before
    fun startServer() {
        server = AppServerStandIn.start()
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun launchWithoutAnAdReachesTheMainScreen() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The launcher class is read from the package manager rather than named here, so the test
        // follows whatever activity the manifest marks as the launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup()

        val consent = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val end = System.currentTimeMillis() + 20_000
        var next = shadowOf(app).nextStartedActivity
        // Idling runs work already posted to the main thread, and the short sleep gives background
        // loading time to post more. Each turn checks again for a started activity until the
        // deadline.
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            next = shadowOf(app).nextStartedActivity
        }
        assertNotNull("the launch went nowhere", next)
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }
}
