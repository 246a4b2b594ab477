package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** With the charge animation on, the start-up hook binds the charge overlay service and listens to power events. */
@RunWith(RobolectricTestRunner::class)
class ChargeManagerTest {
    @Test
    fun attachBindsServiceWhenEnabled() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Utils.init(app)
        ChargeManager.enableCharge()
        ChargeManager.attach(app)
        assertTrue(ChargeManager.isChargeEnabled())
        assertTrue(shadowOf(app).boundServiceConnections.isNotEmpty())
        assertTrue(shadowOf(app).registeredReceivers.isNotEmpty())
    }

    /** The system restarts the sticky charge service after killing it without an intent; the service takes it. */
    @Test
    fun restartedServiceTakesNoIntent() {
        val service: Service = Robolectric.setupService(ChargeAnimServices::class.java)
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1))
    }
}
