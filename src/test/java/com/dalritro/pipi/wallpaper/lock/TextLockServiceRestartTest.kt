package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The text lock service as the system restarts it (TextLockServiceTest, its job's test, is left out of the build). */
@RunWith(RobolectricTestRunner::class)
class TextLockServiceRestartTest {
    /** The system restarts the sticky text lock service after killing it without an intent; the service takes it. */
    @Test
    fun restartedServiceTakesNoIntent() {
        val service: Service = Robolectric.setupService(TextLockService::class.java)
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1))
    }
}
