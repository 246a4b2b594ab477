package com.dalritro.pipi.wallpaper.vip

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.server.AppServerStandIn
import unnamed.BaseNetApi

/**
 * FreeVipHelper.fetchUnlockList asks the server for the user's unlocked contents
 * (VipUnlockModel posts to /requestUnlockList) and the server answers the list. The job stops at the answer:
 * FreeVipHelper.kt:108 reads it under a hidden key (TextCodec.decode("SVBCWA==")), so no unlock is taken in.
 */
@RunWith(RobolectricTestRunner::class)
class FreeVipUnlockListTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun unlockListIsAskedForAndAnswered() {
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
        var done = false
        FreeVipHelper.fetchUnlockList { done = true }
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val logs = ShadowLog.getLogs().map { it.msg }
        assertTrue(logs.any { it.startsWith("RequestUrl:${server.baseUrl()}/requestUnlockList?") })
        assertTrue(logs.any { it.startsWith("Response(200):") && it.contains("userUnlockList") && it.contains("\"configId\":\"1002\"") })
    }
}
