package com.dalritro.pipi.wallpaper.pet

import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PetManager

/** Job 51: at start-up PetManager binds the pet overlay service, which keeps the pets shown on the desktop. */
@RunWith(RobolectricTestRunner::class)
class PetManagerTest {
    @Test
    fun initBindsPetService() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Utils.init(app)
        PetManager.init(app)
        assertTrue(shadowOf(app).boundServiceConnections.isNotEmpty())
        assertTrue(PetManager.pets.isEmpty())
    }
}
