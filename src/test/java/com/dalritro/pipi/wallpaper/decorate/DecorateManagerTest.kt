package com.dalritro.pipi.wallpaper.decorate

import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DecorateManager

/**
 * Saving a decorate wallpaper binds the decorate overlay service; the opacity maps to 0.1..0.7.
 * (Its preference keys are hidden strings, all "" here, so the running flag shares a key with the saved JSON.)
 */
@RunWith(RobolectricTestRunner::class)
class DecorateManagerTest {
    @Test
    fun saveBindsTheOverlayService() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Utils.init(app)
        DecorateManager.setOpacity(100)
        assertEquals(0.7f, DecorateManager.getOpacityScale(), 0.001f)

        DecorateManager.saveWallPaper(app, WallPaperBean(0).apply { id = 3 })
        assertEquals(3, DecorateManager.getCachedWallPaper()!!.id)
        assertTrue(shadowOf(app).boundServiceConnections.isNotEmpty())
    }
}
